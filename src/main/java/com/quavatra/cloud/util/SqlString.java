/*
 * Decides whether a string may serve as a field name. It must be one or more word characters and
 * must not equal any entry of a colon-separated reserved list of SQL keywords and record names
 * such as objectid and userobjectid.
 */
package com.quavatra.cloud.util;

public class SqlString {

    /**
     * Because the list includes objectid and userobjectid, MUObject.putInt can never write those
     * keys.
     */
    public static String reservedWords = "add:all:alter:analyze:and:as:asc:asensitive:before:between:bigint:binary:blob:both:by:call:cascade:case:change:char:character" +
            ":check:collate:column:condition:connection:constraint:continue:convert:create:cross:current_date:current_time:current_timestamp:current_user:cursor:databa" +
            "se:databases:day_hour:day_microsecond:day_minute:day_second:dec:decimal:declare:default:delayed:delete:desc:describe:deterministic:distinct:distinctrow:di" +
            "v:double:drop:dual:each:else:elseif:enclosed:escaped:exists:exit:explain:false:fetch:float:float4:float8:for:force:foreign:from:fulltext:goto:grant:group:h" +
            "aving:high_priority:hour_microsecond:hour_minute:hour_second:if:ignore:in:index:infile:inner:inout:insensitive:insert:int:int1:int2:int3:int4:int8:integer" +
            ":interval:into:is:iterate:join:key:keys:kill:label:leading:leave:left:like:limit:linear:lines:load:localtime:localtimestamp:lock:long:longblob:longtext:loop" +
            ":low_priority:match:mediumblob:mediumint:mediumtext:middleint:minute_microsecond:minute_second:mod:modifies:natural:not:no_write_to_binlog:null:numeric:on" +
            ":optimize:option:optionally:or:order:out:outer:outfile:precision:primary:procedure:purge:raid0:range:read:reads:real:references:regexp:release:rename:repe" +
            "at:replace:require:restrict:return:revoke:right:rlike:schema:schemas:second_microsecond:select:sensitive:separator:set:show:smallint:spatial:specific:sql" +
            ":sqlexception:sqlstate:sqlwarning:sql_big_result:sql_calc_found_rows:sql_small_result:ssl:starting:straight_join:table:terminated:then:tinyblob:tinyint:ti" +
            "nytext:to:trailing:trigger:true:undo:union:unique:unlock:unsigned:update:usage:use:using:utc_date:utc_time:utc_timestamp:values:varbinary:varchar:varchar" +
            "acter:varying:when:where:while:with:write:x509:xor:year_month:zerofill:id:objectid:acl:authdata_openid:authdata_accesstoken:authdata_expires" +
            ":creatat:updateat:_user:user:version:userobjectid:isdel";

    /**
     * Filled from reservedWords on the first isSafeIdentifier call and reused afterwards, so edits
     * to reservedWords after that have no effect.
     */
    public static String[] reservedWordList;


    public static boolean isSafeIdentifier(String s) {
        // \w covers ASCII letters, digits and underscore, so "user-name" and "" fail here. A null
        // argument throws NullPointerException.
        if (!s.matches("[\\w]+")) {
            return false;
        }


        if (reservedWordList == null) {
            reservedWordList = reservedWords.split(":");
        }

        for (int i = 0; i < reservedWordList.length; i++) {
            // Matching is exact and case-sensitive, so "SELECT" passes while "select" is rejected,
            // which is why MUObject.putInt lowercases keys before checking.
            if (s.equals(reservedWordList[i])) {
                return false;
            }
        }

        return true;
    }

}

package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the permissions library (com.hjq.permissions): the answer to a permission request.
 */
public interface OnPermission {

    /** The permissions now granted; all tells whether every asked one is. */
    void hasPermission(List<String> granted, boolean all);

    /** The permissions still denied; never tells whether the user refused them for good. */
    void noPermission(List<String> denied, boolean never);
}

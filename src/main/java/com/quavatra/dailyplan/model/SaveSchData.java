/*
 * Routes each save of a plan, history row or diary note through one private save method, which
 * picks between two paths by login state and the row's id. Without a login, or for a row that
 * already has a local id, only the local table is written and the listener hears 200 at once.
 * Otherwise the local row is written first, the cloud object is sent, and the listener hears the
 * cloud's answer when it arrives. Day lists of plan ids are kept in the settings under "DayPlans"
 * plus the date, and check-ins are found among today's history rows.
 */
package com.quavatra.dailyplan.model;

import android.text.TextUtils;

import com.hjq.base.listener.ILoginListener;
import com.hjq.base.manager.SPUtil;
import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.dailyplan.db.BaseOrmModel;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.note.DiaryNoteModel;
import com.quavatra.dailyplan.other.MapUtils;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Saves plans, their history and notes: in the local table always, and in the cloud too when
 * logged in. The listener, if any, hears 200 once it is done, else the cloud's error code.
 */
public class SaveSchData {

    /**
     * Stamps the plan with the current user's id before saving, so the local row and the cloud
     * object both carry it; with no login this is the guest id from UserCenter.
     */
    public static void savePlan(SchemPlanModel plan, ILoginListener listener) {
        plan.userid = UserCenter.getUser().userid;
        save(plan, "SchemPlanModel", listener);
    }

    /**
     * Both update methods are plain savePlan calls, so an update also overwrites userid with the
     * current user's id.
     */
    public static void updatePlan(SchemPlanModel plan, ILoginListener listener) {
        savePlan(plan, listener);
    }

    public static void updateSchem(SchemPlanModel plan, ILoginListener listener) {
        savePlan(plan, listener);
    }

    public static void saveHistory(SchemeHisModel history, ILoginListener listener) {
        save(history, "SchemeHisModel", listener);
    }

    public static void saveDiaryNote(DiaryNoteModel note, ILoginListener listener) {
        save(note, "DiaryNoteModel", listener);
    }

    /** A row with a local id ("loal...", which the cloud doesn't take) stays in the local table. */
    private static void save(BaseOrmModel model, String table, final ILoginListener listener) {
        // The null check must come first because startsWith would throw on a null objectId; a null
        // id with no login still takes this branch through the first test.
        if (!UserCenter.isLogin() || (model.objectId != null && model.objectId.startsWith("loal"))) {
            if (TextUtils.isEmpty(model.objectId)) {
                // Only a row with no id gets one, made from the clock: at 1234 milliseconds it
                // would be "loal1234", and later saves keep that id.
                model.objectId = "loal" + System.currentTimeMillis();
            }
            CommDao.saveOrUpdate(model, Collections.singletonMap("objectId", model.objectId));
            // On this path the listener is called before save returns, not later from a callback.
            if (listener != null) {
                listener.onComplete("ok", 200);
            }
            return;
        }
        MUObject object = MapUtils.toMUObject(model, table);
        // The model takes the cloud object's objectId before the local write, so the local row and
        // the cloud object are keyed alike.
        model.objectId = object.getObjectId();
        // The local write does not wait for the cloud call, so the row is stored locally whether
        // or not the cloud later fails.
        CommDao.saveOrUpdate(model, Collections.singletonMap("objectId", model.objectId));
        QuavatraCloud.getInstance().saveObject(object, new MUListener() {
            @Override
            public void onSuccess(List<MUObject> results, MUException e) {
                if (listener != null) {
                    listener.onComplete("ok", 200);
                }
            }

            @Override
            public void onFailure(int code, MUException e) {
                if (listener != null) {
                    // A failure passes on the cloud's code with the exception's message, or an
                    // empty message when there is no exception.
                    listener.onComplete(e == null ? "" : e.getMessage(), code);
                }
            }
        });
    }

    /** Keeps which plans the day's list shows. */
    public static void saveDayPlans(String date, List<SchemPlanModel> plans) {
        // Ids are joined in list order with commas, so plans a and b are stored as "a,b" under
        // "DayPlans" plus the date.
        List<String> ids = new ArrayList<>();
        for (SchemPlanModel plan : plans) {
            ids.add(plan.objectId);
        }
        SPUtil.getInstance().putString("DayPlans" + date, TextUtils.join(",", ids));
    }

    /** Whether today's saved list holds the plan. */
    public static boolean isSaved(SchemPlanModel plan) {
        String ids = SPUtil.getInstance().getString("DayPlans" + ModTimeUtil.getTodayDate());
        // Only today's key is read, so a list saved for another date never counts; the match is on
        // the exact objectId after splitting at commas.
        return Arrays.asList(ids.split(",")).contains(plan.objectId);
    }

    /** Whether the plan has a history row from today. */
    public static boolean isCheckedToday(SchemPlanModel plan) {
        long start = ModTimeUtil.getTodayStart();
        try {
            // Counts this plan's history rows whose opentime falls from today's midnight through
            // the last millisecond of the day; one or more means checked today.
            return CommDao.getQueryBuilder(SchemeHisModel.class).where()
                    .eq("schemeid", plan.objectId)
                    .and().between("opentime", start, start + ModTimeUtil.DAY_MILLIS - 1)
                    .countOf() > 0;
        } catch (SQLException e) {
            // A query failure is printed and then read as not checked.
            e.printStackTrace();
            return false;
        }
    }
}

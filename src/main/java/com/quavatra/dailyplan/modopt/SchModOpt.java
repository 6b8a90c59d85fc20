package com.quavatra.dailyplan.modopt;

import com.hjq.base.listener.ILoginListener;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;

import java.util.Collections;

/**
 * Plan operations of the focus timer.
 */
public class SchModOpt {

    /**
     * Saves a changed plan. A preset focus plan (endtype 10) stays in the local table only, under
     * its own objectId.
     */
    public static void updatePlan(SchemPlanModel plan, ILoginListener listener) {
        if (plan.endtype == 10) {
            CommDao.saveOrUpdate(plan, Collections.singletonMap("objectId", plan.objectId));
            if (listener != null) {
                listener.onComplete("ok", 200);
            }
        } else {
            SaveSchData.updatePlan(plan, listener);
        }
    }
}

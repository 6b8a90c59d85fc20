package com.quavatra.dailyplan;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.hjq.base.manager.SPUtil;
import com.hjq.toast.ToastUtils;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.helper.ActivityStackManager;
import com.quavatra.dailyplan.other.CommonData;

import java.io.File;

/**
 * The app: sets up the settings, the local database, toasts, the cloud SDK (which logs in again
 * with the saved user) and the screen values, and keeps the open activities.
 */
public class MyApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        SPUtil.init(this);
        CommDao.init(this);
        ToastUtils.init(this);
        QuavatraCloud.getInstance().init(this);
        CommonData.screenWidth = getResources().getDisplayMetrics().widthPixels;
        CommonData.imageSavePath = new File(getExternalFilesDir(null), "images").getPath();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }
}

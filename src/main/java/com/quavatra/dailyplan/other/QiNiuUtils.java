package com.quavatra.dailyplan.other;

import com.qiniu.common.QiniuException;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.DefaultPutRet;
import com.qiniu.util.Auth;

import java.io.File;
import java.util.UUID;

/**
 * Uploads pictures to Qiniu storage. The upload host, keys and bucket are settings (system
 * properties).
 */
public class QiNiuUtils {

    /**
     * Uploads the file, blocking, under a new key of the user's and returns that key, or null when
     * the upload fails.
     */
    public static String uploadFile(String userid, File file) {
        Configuration config = new Configuration(new Region.Builder()
                .srcUpHost(System.getProperty("quavatra.qiniu.uphost", "http://upload.example")).build());
        config.useHttpsDomains = false;
        Auth auth = Auth.create(System.getProperty("quavatra.qiniu.accesskey", "local-access-key"),
                System.getProperty("quavatra.qiniu.secretkey", "local-secret-key"));
        String token = auth.uploadToken(System.getProperty("quavatra.qiniu.bucket", "dailyplan"));
        String key = userid + "/" + UUID.randomUUID().toString().replace("-", "");
        try {
            return new UploadManager(config).put(file, key, token).jsonToObject(DefaultPutRet.class).key;
        } catch (QiniuException e) {
            e.printStackTrace();
            return null;
        }
    }
}

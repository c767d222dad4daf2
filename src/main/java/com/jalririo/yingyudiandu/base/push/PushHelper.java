package com.jalririo.yingyudiandu.base.push;

import android.content.Context;

import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Umeng push: registration, the user-id alias and the tag every logged-in user carries.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";
    private static final String ALIAS_TYPE = "uid";

    /** Registers the device with Umeng push; called once the user agreed to the privacy terms. */
    public static void init(Context context) {
        // A failed registration is only logged and is not retried.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogU.Ld(TAG, "register success deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogU.Le(TAG, "register failed: " + errCode + " " + errDesc);
            }
        });
    }

    /**
     * The alias is the stored user id with type "uid". delAlias reads the id at call time, so call
     * it before the stored id changes.
     */
    public static void setAlias(Context context) {
        PushAgent.getInstance(context).setAlias(SharepUtils.getUserUSER_ID(context), ALIAS_TYPE,
                (isSuccess, message) -> LogU.Ld(TAG, "setAlias " + isSuccess + " " + message));
    }

    public static void delAlias(Context context) {
        PushAgent.getInstance(context).deleteAlias(SharepUtils.getUserUSER_ID(context), ALIAS_TYPE,
                (isSuccess, message) -> LogU.Ld(TAG, "deleteAlias " + isSuccess + " " + message));
    }

    public static void setallusertag(Context context) {
        // The callback comes first and the tags are the varargs after it.
        PushAgent.getInstance(context).getTagManager().addTags(
                (isSuccess, result) -> LogU.Ld(TAG, "addTags " + isSuccess), "alluser");
    }

    /** The push registration id, which names this device to the server. */
    public static String getDeviceId() {
        // This uses the application context, so it needs no activity.
        return PushAgent.getInstance(MyApplication.getContext()).getRegistrationId();
    }
}

/*
 * Checks image loading with a CDN fallback. The test registers a host mapping and asks Glide for a
 * picture at the mapped host. It then polls the main looper until the target receives a drawable,
 * and checks the persisted error-host set. The mapping is static, so the test empties it at the
 * end.
 */
package com.jalririo.yingyudiandu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Images load through MyGlideModule's OkHttp client; a CDN image that fails is fetched again from its OSS host. */
public class MyGlideModuleTest extends ServerTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void failedCdnImageComesFromOss() {
        Map<String, String> cdnToOss = new HashMap<>();   // as HomeCommonUtils.isVipUser sets it from the VIP answer
        cdnToOss.put("127.0.0.2", "127.0.0.1");
        MyGlideModule.setCdnToOss(cdnToOss);
        // Uses the same stub server's port under a second loopback address, so the request goes to
        // the host registered as a CDN.
        String cdnUrl = server.baseUrl().replace("127.0.0.1", "127.0.0.2") + "/media/img/cdn_40x30.png";

        // The one-element array lets the anonymous target hand the drawable back for waitFor to
        // poll.
        Drawable[] got = new Drawable[1];
        GlideApp.with(app).load(cdnUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                got[0] = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        waitFor(() -> got[0] != null);
        // 40 is the picture's known width, so the loaded drawable is that file.
        assertEquals(40, got[0].getIntrinsicWidth());

        // Persisting writes the failed host under error_cdn_set, which the next line reads back.
        MyGlideModule.saveCdnErrorSet();
        assertTrue(SharepUtils.getString_info(app, "error_cdn_set").contains("127.0.0.2"));
        // Resets the static mapping so later tests do not load through the fallback.
        MyGlideModule.setCdnToOss(new HashMap<>());
    }
}

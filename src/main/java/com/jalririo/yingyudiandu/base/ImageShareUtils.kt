/*
 * Shows a dialog that cannot be cancelled, with a remote share image taken from GetHostBean.Urls,
 * and lets the user save that image to the gallery. The close and save controls start hidden.
 * GlideTry loads the bitmap: the request listener ties the save button to it, and the custom
 * target reveals the controls, sizes the image view against the screen and shows the bitmap.
 * Saving goes through checkPermission, which saves at once or asks for storage permission first.
 * saveImg then writes the file and opens WeChat, while a permanent refusal leads to
 * show_quanxian_dialog.
 */
package com.jalririo.yingyudiandu.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.PhotoUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.constant.Constant

fun showShareImageDialog(context:Context){
    val mLoadDialog = com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(context)
        .setContentView(R.layout.baseshareactivity_image_alert)
        .show()

    // Neither the back key nor taps outside close the dialog, so until the image arrives only a
    // failed load or a missing URL dismisses it.
    mLoadDialog.setCanceledOnTouchOutside(false)
    mLoadDialog.setCancelable(false)

    mLoadDialog.setOnClickListener(R.id.iv_close) { mLoadDialog.dismiss() }

    val saveImage = mLoadDialog.findViewById<TextView>(R.id.saveImage)
    val shareImage = mLoadDialog.findViewById<ImageView>(R.id.shareImage) //分享的set图片
    val ivClose:ImageView = mLoadDialog.findViewById(R.id.iv_close)

    // Close and save stay hidden until the bitmap is ready, so the user cannot press save before
    // there is a bitmap to save.
    ivClose.visibility=View.GONE
    ivClose.setOnClickListener {  mLoadDialog.dismiss() }
    saveImage.visibility=View.GONE

    //分享图
    if (StringUtils.isNotEmpty(GetHostBean.Urls.getInstance().getK_saveImgUrl())) {
        //获取Bitmap，判断保存按钮是否隐藏

        GlideTry.glideBitmapTry(context, GetHostBean.Urls.getInstance().getK_saveImgUrl(), object :RequestListener<Bitmap>{
            // With no image there is nothing to show, so the dialog is closed; returning false
            // keeps Glide's usual failure handling.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                mLoadDialog.dismiss()
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {

                // The handler captures this exact bitmap and closes the dialog right after
                // starting the save or permission request; returning false lets the target below
                // still receive the bitmap.
                saveImage.setOnClickListener {
                    checkPermission(context,resource)
                    mLoadDialog.dismiss()
                }
                return false
            }

        },object :CustomTarget<Bitmap>(){
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ivClose.visibility=View.VISIBLE
                saveImage.visibility=View.VISIBLE
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val outMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(outMetrics)
                val width = outMetrics.widthPixels
                val height = outMetrics.heightPixels

                //重新计算高度
                val width_h = resource.height.toFloat() / resource.width.toFloat()
                // The width is seven ninths of the screen width, with integer division done first:
                // 1080 px gives 1080 / 9 = 120, times 7 = 840. The height is the image's aspect
                // ratio at that width plus 80dp in pixels, so a 1000x2000 image gives 840 * 2.0 =
                // 1680 plus that margin.
                val width_ok = width / 9 * 7
                val height_ok = width_ok * width_h + DisplayUtil.dip2px(
                    context, 80f)

                val shareImageLayoutParams = shareImage.layoutParams as ConstraintLayout.LayoutParams
                // If the estimate is taller than the screen, only the height is set, capped at two
                // thirds of the screen (2340 px gives 1560). Otherwise only the width is set, and
                // the other dimension stays as the layout gives it.
                if (height_ok > height) { //直接设置宽高
                    shareImageLayoutParams.height = height / 3 * 2
                } else {
                    shareImageLayoutParams.width = width_ok
                }
                shareImage.setImageBitmap(resource)
            }
        })





    } else {
        // No share URL is set, so the dialog closes right after it is shown.
        mLoadDialog.dismiss()
    }

}

/**
 * Shown after storage permission was refused for good. The confirm button opens the system
 * permission page for the refused permissions through XXPermissions, and both buttons close the
 * dialog.
 */
private fun show_quanxian_dialog(
    permissions: MutableList<String>,
    context:Context
) {
    val mLoadDialog = com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(context)
        .setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure,"去设置")
        .setText(R.id.buyactivity_cancel,"取消")
        .setText(R.id.buyactivity_sure_aler_tv1,"需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
        .show()



    mLoadDialog.setOnClickListener(R.id.buyactivity_sure) {
        // 跳转到系统的权限管理页面
        XXPermissions.startPermissionActivity(context.applicationContext, permissions)
        mLoadDialog.dismiss()
    }
    mLoadDialog.setOnClickListener(R.id.buyactivity_cancel) {
        mLoadDialog.dismiss()
    }
}

//请求动态权限
private fun checkPermission(context: Context, bitmap: Bitmap) {
    // From API 29 on, the image is saved without asking for Constant.SAVE_IMAGE; older versions
    // ask first.
    if (Build.VERSION.SDK_INT > 28) {
        saveImg(bitmap,context)
    } else {
        XXPermissions.with(context).permission(Constant.SAVE_IMAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // If only some of the permissions were granted, nothing is saved and no
                    // message is shown.
                    if (all) {
                        saveImg(bitmap,context)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // never means the user blocked further prompts, so only the settings route is
                    // left; a plain denial just shows a short failure toast.
                    if (never) {
                        show_quanxian_dialog(permissions, context)
                    } else {
                        Toast.makeText(context.applicationContext,"权限申请失败！",Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}

//保存图片
private fun saveImg(bitmap:Bitmap,context:Context){
    // Q is API 29, the same cut-off as in checkPermission, so saves without a permission request
    // use saveImageToGallery2 and saves after a grant use saveImageToGallery1.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        PhotoUtils.saveImageToGallery2(
            context, bitmap, true, 1
        )
    } else {
        PhotoUtils.saveImageToGallery1(
            context, bitmap, true, 1
        )
    }



    // After saving, the WeChat app is opened through its SDK with the given app id, without
    // checking the save result.
    WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID").openWXApp()

}

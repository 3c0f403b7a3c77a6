/*
 * Copies a finished image download into the device's shared photo gallery and shows a toast with
 * the result. On Android Q and newer it creates a pending MediaStore entry, writes the downloaded
 * bytes into it, then clears the pending flag. On older versions it moves the file into the public
 * Pictures directory and registers it with the media store. The suffix sets both the file-name
 * extension and the MIME subtype.
 */
package com.evsatro.runfast.ui.orderDetail

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.evsatro.runfast.R
import com.evsatro.runfast.utils.CommonUtils
import com.zhy.http.okhttp.callback.FileCallBack

import java.io.File
import java.io.OutputStream

import okhttp3.Call

class ImageDownloadCallback(
    private val activity: OrderDetailActivity,
    private val suffix: String,
    destDir: String,
    destFileName: String
) : FileCallBack(destDir, destFileName) {

    override fun onResponse(response: File, id: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val insertValues = ContentValues().apply {
                // The name is the current time in milliseconds plus the suffix, so each save gets
                // a new entry, for example "<millis>.png".
                put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}$suffix")
                // Removing the dot turns ".png" into "image/png" and ".jpg" into "image/jpg".
                put(MediaStore.MediaColumns.MIME_TYPE, "image/${suffix.replace(".", "")}")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.MediaColumns.IS_PENDING, 1)  // IS_PENDING = 1表示文件尚未准备好，其他应用不可访问
            }

            val resolver = activity.contentResolver
            val insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insertValues)
            // This is null if the insert returned no URI, and then nothing is written.
            val fos: OutputStream? = insertUri?.let { resolver.openOutputStream(it) }
            fos?.use {
                // The whole downloaded file is read into memory and written in one call; use
                // closes the stream afterwards.
                it.write(response.readBytes())
            }

            // The values object is reused, so it is cleared first and the update only changes
            // IS_PENDING.
            insertValues.clear()
            insertValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            insertUri?.let {
                resolver.update(it, insertValues, null, null)
                // The success toast only appears when an entry was created.
                CommonUtils.toast("已保存到系统相册！")
            }
        } else {
            // The file keeps the name it was downloaded under.
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), response.name)
            // Any older file with the same name is deleted first so the rename can take its place.
            if (file.exists()) {
                file.delete()
            }
            response.renameTo(file)
            MediaStore.Images.Media.insertImage(
                activity.contentResolver,
                file.absolutePath,
                System.currentTimeMillis().toString(),
                activity.getString(R.string.app_name) + "保存的图片"
            )
            CommonUtils.toast("已保存到系统相册！")
        }
    }

    /**
     * Download progress is ignored.
     */
    override fun inProgress(progress: Float, total: Long, id: Int) {}
    override fun onError(call: Call, e: Exception, id: Int) {
        CommonUtils.toast("下载失败")
    }

}

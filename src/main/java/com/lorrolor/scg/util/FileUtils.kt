/*
 * Downloads a PDF into the public Downloads folder through the system DownloadManager and, when
 * the download finishes, opens a share chooser for it. The manager and the download id are
 * top-level vars shared by downloadAndSharePDF and the onComplete receiver, so downloadAndSharePDF
 * must run first. A second call before completion overwrites the id, so only the latest download
 * is matched. The receiver is registered on the application context and unregisters itself once
 * its id arrives.
 */
package com.lorrolor.scg.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

lateinit var downloadManager: DownloadManager
/**
 * Stays 0 until the first enqueue, then holds the id of the most recent request.
 */
var downloadId: Long = 0L
fun downloadAndSharePDF(context: Context, pdfUrl: String, fileName: String) {
    downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" + fileName

    // An older copy with the same name is removed first, so the new download writes to a path that
    // holds no other copy.
    if (fileExists(filePath)) {
        deleteFile(filePath)
    }

    val request = DownloadManager.Request(Uri.parse(pdfUrl))
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

    // The returned id is the only link between this request and its completion broadcast.
    downloadId = downloadManager.enqueue(request)

    val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    ContextCompat.registerReceiver(context.applicationContext, onComplete, intentFilter, ContextCompat.RECEIVER_EXPORTED)
}

val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, i: Intent?) {
        // This runs before the id check, so any completion broadcast closes the progress
        // indicator.
        MessageHelper.closeProgress()

        // A broadcast with another id, or with no id (-1), is ignored and leaves the
        // receiver registered.
        if (i?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {

            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor: Cursor = downloadManager.query(query)

            // If the cursor is empty, neither toast appears, but the cursor is still closed and
            // the receiver unregistered.
            if (cursor.moveToFirst()) {
                if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    // PDF 자동 공유 코드
                    MessageHelper.toast(context, "안전점검 확인서 PDF가 저장되었습니다.");

                    val downloadedPdfPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    val file = File(Uri.parse(downloadedPdfPath).path)
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "application/*"
                    // The authority passed is the package name, so the app's FileProvider must be
                    // declared with that same authority.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.applicationContext.packageName, File(file.absolutePath)))
                    val chooser = Intent.createChooser(share, "Share PDF")
                    // NEW_TASK is needed because the chooser is started from a receiver's context,
                    // not from an Activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(chooser)
                } else {
                    MessageHelper.toast(context, "다운로드가 실패했습니다.")
                }
            }
            cursor.close()

            // The receiver is removed only after the matching download is handled.
            context.unregisterReceiver(this)
        }
    }
}

// 파일 존재 여부 확인
private fun fileExists(filePath: String): Boolean {
    val file = File(filePath)
    return file.exists()
}

// 파일 삭제
private fun deleteFile(filePath: String) {
    val file = File(filePath)
    if (file.exists()) {
        file.delete()
    }
}

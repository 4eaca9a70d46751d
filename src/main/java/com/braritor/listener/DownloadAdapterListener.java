package com.braritor.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * 下载适配器监听
 */

public class DownloadAdapterListener extends FileDownloadListener {

    /**
     * Every override is empty, so a subclass overrides only the callbacks it needs and inherits
     * nothing from the others.
     */
    @Override
    protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void c(BaseDownloadTask task) {

    }

    @Override
    protected void d(BaseDownloadTask task) {

    }

    @Override
    protected void a(BaseDownloadTask task, Throwable ex) {

    }

}

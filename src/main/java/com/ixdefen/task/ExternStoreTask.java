/*
 * Adds one record to a LinkedHashSet history serialized in a file under a given path, on a
 * background thread, then reports to an AsyncPresenter. doInBackground reads the set with
 * FileUtils.readExObject and starts empty if reading fails or yields null. When maxSize is set, it
 * removes entries with the same toString and drops the oldest entry to respect the cap. It then
 * appends the new record and saves the set back. onPostExecute or onCancelled then notifies the
 * presenter on the main thread.
 */
package com.ixdefen.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galrelin.ixdefen.interfaces.AsyncPresenter;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 保存记录到指定路径
 *
 * @param <T> 记录类型
 */
public class ExternStoreTask<T> extends AsyncTask<T, String, Void> {

    private Context context;
    private String fileName;
    private String path;
    /**
     * -1 means no cap. The second constructor leaves this value, and then neither the toString
     * de-duplication nor the oldest-entry removal runs.
     */
    private int maxSize = -1;
    private AsyncPresenter asyncPresenter;

    public ExternStoreTask(Context context, String fileName, String path, int maxSize, AsyncPresenter asyncPresenter) {
        this.context = context;
        this.fileName = fileName;
        this.maxSize = maxSize;
        this.path = path;
        this.asyncPresenter = asyncPresenter;
    }

    public ExternStoreTask(Context context, String fileName, String path, AsyncPresenter asyncPresenter) {
        this.context = context;
        this.fileName = fileName;
        this.path = path;
        this.asyncPresenter = asyncPresenter;
    }

    @Override
    protected Void doInBackground(T... object) {
        LinkedHashSet<T> history = null;
        try {
            // Any read or cast failure is caught and treated as an empty history, so an unreadable
            // file is replaced by a fresh set when saved.
            history = (LinkedHashSet<T>) FileUtils.readExObject(context, fileName, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (history == null) {
            history = new LinkedHashSet<>();
        }
        /** 如果设置了maxSize 并且object相同便移除多余的 **/
        if (maxSize != -1) {
            int size = history.size();
            Iterator<T> iterator = history.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                // Matching uses toString, not equals, and needs at least one non-null argument.
                // With maxSize 3 and [a,b,c], adding b removes b, size drops to 2 and the result
                // is [a,c,b].
                if (item.toString().equals(object[0].toString())) {
                    iterator.remove();
                    history.remove(item);
                    size--;
                }
            }
            // At most one oldest entry is dropped per call, so adding d to [a,b,c] gives [b,c,d].
            // A set already above maxSize keeps its size.
            if (size >= maxSize) {
                iterator = history.iterator();
                if (iterator.hasNext()) {
                    T item = iterator.next();
                    iterator.remove();
                    history.remove(item);
                }
            }
        }
        // Only the first argument is stored. Without maxSize, an equal element already present
        // keeps its old position.
        history.add(object[0]);
        boolean saveFlag = FileUtils.saveExObject(context, history, fileName, path);
        XLog.LogOut("ExternStoreTask", "保存记录状态 : " + saveFlag);
        return null;
    }


    protected void onCancelled() {
        if (asyncPresenter != null) {
            asyncPresenter.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(Void pVoid) {
        if (asyncPresenter != null) {
            // Runs whether or not the save succeeded, since the result is only logged.
            asyncPresenter.onSuccess("");
        }
    }
}

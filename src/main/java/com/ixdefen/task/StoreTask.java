/*
 * Adds one record to a LinkedHashSet history serialized in an app file named fileName, on a
 * background thread, then notifies an AsyncPresenter. The trimming works as in ExternStoreTask:
 * with maxSize set, entries with the same toString are removed and at most one oldest entry is
 * dropped before the new record is appended last. Reading and saving go through
 * FileUtils.readObject and saveObject, with no path argument.
 */
package com.ixdefen.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galrelin.ixdefen.interfaces.AsyncPresenter;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class StoreTask<T> extends AsyncTask<T, String, Void> {

    private Context context;
    private String fileName;
    /**
     * -1, which the three-argument constructor keeps, skips both de-duplication and trimming.
     */
    private int maxSize = -1;
    private AsyncPresenter asyncPresenter;

    public StoreTask(Context context, String fileName, int maxSize, AsyncPresenter asyncPresenter) {
        this.context = context;
        this.fileName = fileName;
        this.maxSize = maxSize;
        this.asyncPresenter = asyncPresenter;
    }


    public StoreTask(Context context, String fileName, AsyncPresenter asyncPresenter) {
        this.context = context;
        this.fileName = fileName;
        this.asyncPresenter = asyncPresenter;
    }

    @Override
    protected Void doInBackground(T... object) {
        // This read is not inside a try, so an exception from readObject or from the cast leaves
        // doInBackground without saving.
        LinkedHashSet<T> history = (LinkedHashSet<T>) FileUtils.readObject(context, fileName);
        if (history == null) {
            history = new LinkedHashSet<>();
        }
        /** 如果设置了maxSize 并且object相同便移除多余的 **/
        if (maxSize != -1) {
            int size = history.size();
            Iterator<T> iterator = history.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                // With maxSize 2 and [x,y], adding x removes x and gives [y,x] with no trim.
                if (item.toString().equals(object[0].toString())) {
                    iterator.remove();
                    history.remove(item);
                    size--;
                }
            }
            // With maxSize 2 and [x,y], adding z drops x and gives [y,z].
            if (size >= maxSize) {
                iterator = history.iterator();
                if (iterator.hasNext()) {
                    T item = iterator.next();
                    iterator.remove();
                    history.remove(item);
                    XLog.LogOut("StoreTask", "remove org item: " + item);
                }
            }
        }
        // Only object[0] is stored, so execute must receive at least one argument.
        history.add(object[0]);
        boolean saveFlag = FileUtils.saveObject(context, history, fileName);
        XLog.LogOut("StoreTask", "保存记录状态 : " + saveFlag);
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
            // Called after every completed run, even when saveFlag was false.
            asyncPresenter.onSuccess("");
        }
    }

}

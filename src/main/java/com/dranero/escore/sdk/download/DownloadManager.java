/*
 * Coordinates downloads of wall apps. handleClick routes by the app's state: it either reports
 * installed or downloading, or prepares a DownloadInfo and starts a new download. Active downloads
 * live in CoreManager.downloadTasks, keyed by the id string, each with a DownloadThread that
 * updates a notification. The cancel, finish, install and clear-all paths all work on that map. UI
 * updates go to a static Handler set by getInstance. Each message's what mirrors the state codes
 * used here (1 downloading, 2 finished, 3 installed, 0 cancelled), and mId is in the bundle. Every
 * sender skips the message while the handler is null.
 */
package com.dranero.escore.sdk.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ThousandFeet.net.engine.Engine;
import com.ThousandFeet.net.engine.LogUtil;
import com.ThousandFeet.net.engine.download.DownloadInfo;
import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.util.FileUtil;
import com.dranero.escore.sdk.util.FormatUtil;
import com.dranero.escore.sdk.util.PackageUtil;
import com.dranero.escore.sdk.util.PathUtil;
import com.dranero.escore.sdk.widget.WallInfo;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class DownloadManager
{

    /**
     * Shared with the worker classes in this package; while null, no progress messages are sent.
     */
    public static Handler progressHandler;
    public static DownloadManager instance = null;

    private DownloadManager()
    {
    }

    /**
     * Each call replaces the handler used by all static senders.
     */
    public static DownloadManager getInstance(Handler paramHandler)
    {
        if (instance == null)
        {
            instance = new DownloadManager();
        }
        instance.setHandler(paramHandler);
        return instance;
    }

    /**
     * Compares against id.intValue(), so a long id outside int range never matches. Holds the
     * list's own lock, so code that modifies the list must lock the same object.
     */
    public static WallInfo findWallInfo(long id, List<WallInfo> wallInfos)
    {
        synchronized (wallInfos)
        {
            Iterator<WallInfo> it = wallInfos.iterator();
            while (it.hasNext())
            {
                WallInfo item = it.next();
                if (id == item.id.intValue())
                {
                    return item;
                }

            }
            return null;
        }
    }

    /**
     * Works in two passes: first it stops every notification thread, then it cancels the
     * notifications for each id. The finally block clears the map even if a pass throws. For
     * example, a non-numeric key makes parseInt fail and skips the remaining cancels, but the map
     * is still emptied.
     */
    public static void clearAllTasks()
    {
        if (CoreManager.downloadTasks == null)
        {
            return;
        }
        try
        {
            Enumeration<String> localEnumeration = CoreManager.downloadTasks.keys();
            while (localEnumeration.hasMoreElements())
            {
                DownloadThread localNotifyThread = CoreManager.downloadTasks.get(localEnumeration
                        .nextElement());
                localNotifyThread.running = false;
            }
            Iterator<String> it = CoreManager.downloadTasks.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();
                CoreManager.notificationManager.cancel(Integer.parseInt(key));
                // DownloadThread notifies under Math.abs(id), so cancelling both signs covers
                // negative ids as well.
                CoreManager.notificationManager.cancel(-Integer.parseInt(key));
            }
        } catch (Exception e)
        {
            LogUtil.error("初始化未完成, 请稍候!", "notifyClear: " + e.toString());
        } finally
        {
            CoreManager.downloadTasks.clear();
        }
    }

    /**
     * Each call starts its own thread; concurrent cancels for one id race on the same map entry.
     */
    public static void cancelTaskAsync(final int taskId)
    {
        new Thread(new CancelDownloadTask(taskId)).start();
    }

    /**
     * @param mId
     * @function Notify the handler that a download has been finished and
     * finish the notification thread of that download.
     *
     */
    public static void notifyDownloadFinished(long mId)
    {
        // Posts what=2 so the UI shows the download as finished.
        if (null != progressHandler)
        {
            Message message = Message.obtain();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putLong("mId", mId);
            message.setData(bundle);
            progressHandler.sendMessage(message);
        }

        // The id is turned into a decimal string to match the map keys.
        finishDownloadById(mId + "");
    }

    public static void onAppInstalled(final Context context, final String packageName)
    {
        new Thread(new InstalledAppReceiver(packageName, context)).start();
    }

    /**
     * The engine task is removed first, then the file at destination plus file name; failures are
     * only logged.
     */
    public static void deleteDownloadingTask(DownloadInfo paramDownloadInfo)
    {
        try
        {
            Engine.getInstance().deleteDownloadTask(paramDownloadInfo);
            FileUtil.deleteFile(paramDownloadInfo.mDestination + paramDownloadInfo.mFileName);
        } catch (Exception e)
        {
            LogUtil.error("初始化未完成, 请稍候!", "deleteDownloadingTask: " + e.toString());
        }
    }

    /**
     * Locks the map object, the same lock InstalledAppReceiver holds while it scans, so finishing
     * and install handling do not interleave. An id that is not found does nothing.
     */
    public static void finishDownloadById(String mId)
    {
        synchronized (CoreManager.downloadTasks)
        {
            if ((CoreManager.downloadTasks != null) && (CoreManager.downloadTasks.size() > 0))
            {
                DownloadThread localNotifyThread = CoreManager.downloadTasks.get(mId);
                if (localNotifyThread != null)
                {
                    localNotifyThread.finish();
                }
            }

        }
    }

    /**
     * The entry is put in the map before the thread starts, so cancel and finish can find it at
     * once. An existing entry with the same id is replaced.
     */
    public static void startNotifyThread(Context paramContext, WallInfo paramApp)
    {
        DownloadThread localNotifyThread = new DownloadThread(paramContext, paramApp);
        CoreManager.downloadTasks.put(String.valueOf(paramApp.id), localNotifyThread);
        localNotifyThread.start();
    }

    private void setHandler(Handler paramHandler)
    {
        progressHandler = paramHandler;
    }

    /**
     * True only when a DownloadInfo exists and a file is present at destination plus file name.
     */
    public static boolean isDownloadComplete(Context paramContext, WallInfo paramApp)
    {
        return (paramApp.downloadInfo != null)
                && (FileUtil.fileExists(paramContext, paramApp.downloadInfo.mDestination
                + paramApp.downloadInfo.mFileName));
    }

    /**
     * As a side effect, marks the app installed (state 3) when the package is present; otherwise
     * the state is left as is.
     */
    public static boolean checkInstalled(Context paramContext, WallInfo paramApp)
    {
        if (PackageUtil.isPackageInstalled(paramContext, paramApp.packageName))
        {
            paramApp.state = 3;
            return true;
        }
        return false;
    }

    /**
     * @function Init download data
     *
     */
    private static WallInfo prepareDownloadInfo(Context paramContext, WallInfo paramApp)
    {

        // Each call replaces any earlier DownloadInfo, so nothing from a previous attempt, such as
        // progress, is carried over.
        paramApp.downloadInfo = new DownloadInfo();
        paramApp.downloadInfo.mId = paramApp.id;
        paramApp.downloadInfo.mUrl = paramApp.resourceUrl;
        paramApp.downloadInfo.mFileName = paramApp.fileName;
        paramApp.downloadInfo.mName = paramApp.title;
        paramApp.downloadInfo.mDestination = PathUtil.getDownloadPath(paramContext);
        return paramApp;
    }

    /**
     * Returns false for a null app, no network, too little space, or an existing map entry.
     * Otherwise it starts the worker, sets state 1, shows a toast, posts what=1 and returns true.
     * Any exception also returns false.
     */
    private boolean addDownloadTask(Context paramContext, WallInfo paramApp)
    {

        try
        {
            if (paramApp == null)
                return false;

            if (!canAddDownload(paramContext, paramApp))
            {
                return false;
            }

            // A second click while an entry exists returns false, so no duplicate download thread
            // is started.
            if (CoreManager.downloadTasks.get(String.valueOf(paramApp.id)) != null)
            {
                return false;
            }

            // The worker is started before the state is set to 1, so it may briefly see the
            // previous state.
            startDownloadThread(paramContext, paramApp);

            paramApp.state = 1;
            Toast.makeText(paramContext, paramApp.title + SdkConfig.texts.preparingDownloadText, Toast.LENGTH_LONG).show();

            if (null != progressHandler)
            {
                Message localMessage = Message.obtain();
                localMessage.what = 1;
                Bundle localBundle = new Bundle();
                localBundle.putLong("mId", paramApp.id.intValue());
                localMessage.setData(localBundle);
                progressHandler.sendMessage(localMessage);
            }
            return true;
        } catch (Exception e)
        {
            LogUtil.error("[ERR]", "addDownloadTask: " + e);
            return false;
        }

    }

    /**
     * @function start an async to add download
     *
     */
    private static void startDownloadThread(final Context paramContext, final WallInfo paramApp)
    {
        new Thread(new AddDownloadTask(paramApp, paramContext)).start();
    }

    /**
     * With no network, returns false and shows a toast. With network, space is refused when free
     * space is less than or equal to resourceSize. For example, 10 MB free and a 10 MB resource is
     * refused.
     */
    private static boolean canAddDownload(Context paramContext, WallInfo paramApp)
    {

        boolean flag = true;
        if (DeviceUtil.isNetworkAvailable(paramContext))
        {
            if (FormatUtil.getAvailableSize(PathUtil.getDefaultPath()) <= paramApp.resourceSize)
            {
                flag = false;
                Toast.makeText(paramContext, SdkConfig.texts.storageFullText, Toast.LENGTH_LONG).show();
            }

        } else
        {
            flag = false;
            Toast.makeText(paramContext, "当前网络不可用, 请检查网络!", Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    /**
     * State 3 posts what=3 and rechecks the install. State 1 posts what=1 and shows the
     * downloading toast. Any other state starts a new download. Only that last path can return
     * true.
     */
    public boolean handleClick(Context paramContext, WallInfo paramApp)
    {

        boolean returnResult = false;

        switch (paramApp.state)
        {
            case 3:
            {
                if (null != progressHandler)
                {
                    Message localMessage = Message.obtain();
                    localMessage.what = 3;
                    Bundle localBundle = new Bundle();
                    localBundle.putLong("mId", paramApp.id.intValue());
                    localMessage.setData(localBundle);
                    progressHandler.sendMessage(localMessage);
                }

                checkInstalled(paramContext, paramApp);
                break;
            }
            case 1:
            {
                if (null != progressHandler)
                {
                    Message localMessage = Message.obtain();
                    localMessage.what = 1;
                    Bundle localBundle = new Bundle();
                    localBundle.putLong("mId", paramApp.id.intValue());
                    localMessage.setData(localBundle);
                    progressHandler.sendMessage(localMessage);
                }

                Toast.makeText(paramContext, SdkConfig.texts.downloadingText, Toast.LENGTH_LONG).show();
                break;
            }
            default:
            {
                paramApp = prepareDownloadInfo(paramContext, paramApp);
                returnResult = addDownloadTask(paramContext, paramApp);
                break;
            }
        }
        return returnResult;
    }

}

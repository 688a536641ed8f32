/*
 * Builds a debug package for support and hands it to a mail app. launch shows a progress dialog
 * and starts DbCopyTask. The task copies the database file into files/dbs, gzips the copy and
 * returns a content URI for the archive. Back on the UI thread, the task hides the dialog and then
 * either opens an email chooser with the archive attached or shows a failure toast.
 */
package com.galvotor.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.config.AppInfo;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class EmailDebugInfoSetting extends Setting {
    private static final String TAG = "EmailDebugInfoSetting";
    private static final String TAG_DB_COPY_DIALOG = "TAG_DB_COPY_DIALOG";

    public EmailDebugInfoSetting() {
        super();
    }

    @Override
    public void launch() {
        // The dialog is shown before the task starts, so it exists when onPostExecute hides it by
        // the same tag.
        getActivity().showProgressDialog(TAG_DB_COPY_DIALOG, "Extracting Debug Information", true);
        new DbCopyTask().execute();
    }

    /**
     * Streams targetPath into a new gzip file in 1024-byte chunks. Any I/O failure propagates to
     * the caller, which DbCopyTask turns into a null URI.
     */
    public void gzipFile(String targetPath, String gzippedFile) throws Exception {
        byte[] buffer = new byte[1024];
        GZIPOutputStream gzippedOutputStream = new GZIPOutputStream(new FileOutputStream(gzippedFile));
        FileInputStream inputStream = new FileInputStream(targetPath);
        int bytesRead = 0;

        while ((bytesRead = inputStream.read(buffer)) > 0) {
            gzippedOutputStream.write(buffer, 0, bytesRead);
        }

        inputStream.close();
        // finish writes the gzip trailer; without it the archive is incomplete.
        gzippedOutputStream.finish();
        gzippedOutputStream.close();
    }	

    /**
     * Builds a send intent with an HTML body, converted by Html.fromHtml, that carries the app
     * version, API version and site address. A non-null streamUri is attached, and read/write
     * permission is granted to each activity able to handle the intent, because the archive is
     * served through the content provider.
     */
    public void launchEmailIntent(Uri streamUri) {
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", "support@northwind.example", null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@northwind.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Android - " + getConfig().getConference().getSubdomain() + " - Issue/Request");
        intent.setType("message/rfc822");
        AppInfo info = new AppInfo(getConfig().getContext());
        String versionHtml = "<p><b>Version</b>: " + info.getVersionName() + "/" + info.getVersionCode() + "</p>";
        String apiHtml = "<p><b>API Version</b>: 7</p>";
        String siteAddress =  "http://";
        String host = getConfig().getConference().getHost();
        if (getConfig().isProduction() && !TextUtils.isEmpty(host)) {
            siteAddress += host;
        } else {
            siteAddress += getConfig().getSubdomain() + "." + getConfig().getDomain();
        }
        String siteHtml = "<p><b>Website</b>: <a href=\"" + siteAddress + "\">" + siteAddress + "</a></p>";	

        String headerMsg = "<p>Please enter your issue description here</p>" + 
                "<p><b>--</b></p>"+
                "<p>Project: Mobile<p>\r\n" + 
                "<p>Attached is debug information that Northwind will use to analyze the issue  I am having. Northwind will keep this information confidential and will not share it with anyone else.</p>\r\n";
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(headerMsg + versionHtml + apiHtml + siteHtml));
        if (streamUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, streamUri);	
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, streamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        getFragment().startActivity(Intent.createChooser(intent, "Send email..."));	
    }

    /**
     * Copies and compresses the database off the UI thread. The resulting URI is null if any step
     * throws.
     */
    private class DbCopyTask extends AsyncTask<Void, Void, Uri> {
        /**
         * Field initializers run before the constructor body, on the thread creating the task, so
         * the fragment must be attached at that point.
         */
        private File srcDb = new File(getActivity().getDatabasePath(getConfig().getDbName()).getAbsolutePath());
        private File targetDb;

        public DbCopyTask() {
            File targetRoot = new File(getConfig().getFilesDir(), "dbs");
            // The target directory is created before any copy; the copy lands at
            // files/dbs/<dbName>.
            targetRoot.mkdirs();
            targetDb = new File(targetRoot, getConfig().getDbName());
        }

        @Override
        protected Uri doInBackground(Void... v) {
            Uri streamUri = null;

            try {
                InputStream input = new FileInputStream(srcDb);
                OutputStream output = new FileOutputStream(targetDb);
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                // A plain byte copy of the database file; gzipFile then compresses this copy, not
                // the original.
                while((bytesRead = input.read(buffer)) > 0) {
                    output.write(buffer, 0, bytesRead);
                }
                input.close();
                output.close();	
                String file = targetDb.toString();
                String gzippedFile = targetDb.toString() + ".gz";
                gzipFile(file, gzippedFile);
                // This line is reached only after both the copy and the gzip have succeeded, so
                // any exception leaves streamUri null.
                streamUri = ConferenceProvider.BASE_CONTENT_URI.buildUpon().appendPath("/dbs/" + getConfig().getDbName() + ".gz").build();
            } catch (IOException ie) {
                Log.e(TAG, ie.toString(), ie);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }	

            return streamUri;
        }

        @Override
        protected void onPostExecute(Uri streamUri) {
            // getActivity is null once the fragment has detached during the copy; in that case
            // neither the dialog hide nor any message happens.
            if (getActivity() != null) {
                getActivity().hideDialog(TAG_DB_COPY_DIALOG);
                if (streamUri != null) {
                    launchEmailIntent(streamUri);
                } else {
                    Toast.makeText(getActivity(), "Failed to extract debug information", Toast.LENGTH_SHORT).show();
                }	
            }
        }	
    }
}

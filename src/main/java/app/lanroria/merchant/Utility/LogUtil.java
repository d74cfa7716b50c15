/*
 * Keeps a plain-text log in the app's private Logs directory, one file per day named
 * dd_MM_yyyy.txt. Nothing is written unless a context is given and WRITE_EXTERNAL_STORAGE is
 * granted. appendData() stamps a line with the time and an uppercased tag and hands it to
 * setLog(), which appends it to today's file. puliziaLog() runs a background cleanup of old day
 * files and a tmp folder on external storage. getLog() zips the Logs directory onto external
 * storage and returns the zip path, and the logInit methods write fixed startup lines using
 * MyApplication's context and preferences.
 */
package app.lanroria.merchant.Utility;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.Network.API.APIClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.zeroturnaround.zip.ZipUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class LogUtil {

    /**
     * Passes an empty string to setLog, so an existing day file only gains a newline and nothing
     * is removed.
     */
    public static void cleanLog(Context context)
    {
        setLog("",context);
    }

    public static void appendData(
            String data,
            String classe,
            Context context)
    {
        // Stamps each line as MM-dd-yyyy HH:mm:ss with the month first, while the file names put
        // the day first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String date = simpleDateFormat.format(new Date());

        // For example, data "X" with tag "main" becomes "<stamp> MAIN X". The tag must be
        // non-null, or toUpperCase throws.
        data =  date + " " + classe.toUpperCase() + " " + data;

        // This leading newline plus the one setLog adds for an existing file leaves a blank line
        // between entries; a newly created file starts with an empty line.
        setLog("\n"+data,context);
    }


    public static void setLog(String testo, Context context) {

        //permesso in scrittura
        if (context != null && EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Naming the file by day gives each calendar day its own file, and puliziaLog
                // parses this same pattern back to judge its age.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy");

                // getDir creates the directory if it is absent, so it needs no existence check.
                File appCacheDir = context.getDir("Logs",Context.MODE_PRIVATE);
                File logFile = new File(new File(appCacheDir.getAbsolutePath()) + "/" + simpleDateFormat.format(new Date()) + ".txt");

                // Records whether this call created the file, so the first write skips the extra
                // separator newline.
                boolean created = false;

                if (!logFile.exists()) {
                    try {
                        // If creation fails, the stack trace is printed and the append below still
                        // opens the file in append mode, which creates it or throws
                        // FileNotFoundException.
                        logFile.createNewFile();
                        created = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Closing the writer flushes its buffered text to the file; both close also when a write fails.
                try (FileOutputStream outputStream = new FileOutputStream(logFile, true);
                     OutputStreamWriter myOutWriter = new OutputStreamWriter(outputStream)) {

                    if (created) {
                        myOutWriter.write(testo);
                    } else {
                        myOutWriter.write("\n" + testo);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * Empties today's file by deleting and recreating it, or creates it empty if it is missing.
     * Files of other days are left as they are.
     */
    public static void pulisciLogOld(Context context)
    {
        //permesso in scrittura
        if (context != null && EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy");

            File appCacheDir = context.getDir("Logs",Context.MODE_PRIVATE);
            File logFile = new File(new File(appCacheDir.getAbsolutePath()) + "/" + simpleDateFormat.format(new Date()) + ".txt");

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else
            {
                logFile.delete();

                try {
                    logFile.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // deletes log files older than 30 days and empties the tmp folder
    public static void puliziaLog(final Context context)
    {
        // Runs on a new thread on every call, so the file deletions stay off the caller's thread.
        // Nothing reports when the thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    //permesso in scrittura
                    if (context != null && EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        File appCacheDir = context.getDir("Logs",Context.MODE_PRIVATE);
                        File logDir = new File(appCacheDir.getAbsolutePath());
                        // list() returns null when the directory cannot be read, and then the
                        // date-based cleanup is skipped.
                        if (logDir.list()!=null)
                        {
                            int fileSize=logDir.listFiles().length;
                            File[] files=logDir.listFiles();
                            for(int i=0;i<fileSize;i++)
                            {
                               String name=files[i].getName();
                               File f=new File(logDir + "/" + name);
                                if (f.exists())
                                {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy");

                                    // Removes the extension to leave the dd_MM_yyyy part. A name
                                    // that fails to parse throws ParseException, and that file is
                                    // kept.
                                    name=name.replaceAll(".txt","");

                                    try {
                                        Date d=simpleDateFormat.parse(name);

                                        Calendar c = Calendar.getInstance();
                                        c.setTime(d);
                                        // A file is deleted once its day plus 30 days lies before
                                        // now, so a file named for day N is removed by any run on
                                        // day N+30 or later.
                                        c.add(Calendar.DATE, 30);  // number of days to add

                                        if (c.before(Calendar.getInstance()))
                                        {
                                            boolean b=f.delete();
                                            if (b)
                                            {
                                                Log.e("DELBK","OK");
                                            }
                                        }


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Deletes each file directly inside the external tmp folder, the folder
                        // getLog() creates. Subfolders that are not empty survive, because delete
                        // fails on them.
                        File tmpDir=new File(Environment.getExternalStorageDirectory() + "/"+"tmp");
                        if (tmpDir!=null && tmpDir.exists()) {
                            File[] tmpFiles = tmpDir.listFiles();
                            if (tmpFiles != null) {
                                for (int i = 0; i < tmpFiles.length; i++) {
                                    String name=tmpFiles[i].getName();
                                    File fx=new File(tmpDir + "/" + name);
                                    fx.delete();
                                }
                            }
                        }

                    }
            }
        }).start();
    }


    /**
     * Returns the absolute path of a zip of the whole Logs directory, written to external storage.
     * It returns null without permission, when the Logs directory is empty, or when no zip file
     * appears.
     */
    public static String getLog(Context context)
    {
        //permesso in scrittura
        if (context != null && EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy");

            File appCacheDir = context.getDir("Logs",Context.MODE_PRIVATE);
            File logDir = new File(appCacheDir.getAbsolutePath());


            // Creates the tmp folder but writes nothing into it here.
            File tmpDir=new File(Environment.getExternalStorageDirectory() + "/"+"tmp");
            if (!tmpDir.exists()) {
                tmpDir.mkdir();
            }


            File zipFile = new File(Environment.getExternalStorageDirectory() + "/"+"Folder_logs_"+simpleDateFormat.format(new Date())+".zip");

            // Removes a zip from an earlier call on the same day first, so the pack starts fresh.
            if (zipFile!=null && zipFile.exists()) {
                zipFile.delete();
            }

            if (logDir.list() != null && logDir.list().length>0) {

                // ZipUtil.pack compresses every file under logDir into zipFile.
                ZipUtil.pack(logDir,zipFile);

                if (zipFile.exists())
                {
                    return zipFile.getAbsolutePath();
                }
            }
        }

        return null;
    }


    /**
     * Writes the app-start line with the environment and fixed version numbers. If a user email is
     * stored, it then adds the email and the merchant info.
     */
    public static void logInitApp() {

        appendData("APERTURA DELL'APP,"+"ENV: "+APIClient.ENV+" VERSION CODE: 14 VERSION NAME: 1.6.0", "MyApplication.class",MyApplication.mCtx);

        if (MyApplication.myPreferencesUtil.getAuthData()!=null && MyApplication.myPreferencesUtil.getAuthData().getUser()!=null && MyApplication.myPreferencesUtil.getAuthData().getUser().getEmail()!=null)
        {
            appendData( "Connesso con:"+MyApplication.myPreferencesUtil.getAuthData().getUser().getEmail(), "MyApplication.class", MyApplication.mCtx);

            String info="";
            // Uses the stored fleet's id and name if there is one, and otherwise only the user's
            // fleet id. With neither, the merchant line is written with empty info.
            if (MyApplication.myPreferencesUtil.getFleet()!=null)
            {
                info= "\nMerchant: "+ MyApplication.myPreferencesUtil.getFleet().getId() + "\tName:" + MyApplication.myPreferencesUtil.getFleet().getName();

            }else if (MyApplication.myPreferencesUtil.getAuthData().getUser().getFleet()!=null)
            {
                info= "\nMerchant: "+MyApplication.myPreferencesUtil.getAuthData().getUser().getFleet().getId();

            }

            appendData("Merchant info:"+info, "MyApplication.class", MyApplication.mCtx);
        }
    }

    /**
     * Writes a fixed startup marker under its own tag, like logInitMainRefiller below.
     */
    public static void logInitMainTagger() {

        appendData("MainTaggerActivity started", "MainTagger.class", MyApplication.mCtx);
    }

    public static void logInitMainRefiller() {

        appendData("MainRefillerActivity started", "MainRefiller.class", MyApplication.mCtx);
    }
}

/*
 * Runs the pipeline shared by the detailed-view tasks. It makes a per-notification work folder
 * inside the app's private "base" directory, writes the page from getPageContent as <id>.html and,
 * if asked, adds the attached files. It then zips that folder to <id>.zip beside it, passes the
 * zip path to sendFile, and deletes both the zip and the folder. Subclasses supply the page and
 * the send step by overriding getPageContent and sendFile; the base versions return null or do
 * nothing, and run is empty. IO errors while writing and zipping are logged, not rethrown, so
 * sendFile still runs when the zip is partial or missing.
 */
package com.motorola.notification.plugins.detailedview;

import android.content.Context;

import com.motorola.notification.util.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class PluginTask implements Runnable {
    private static final String TAG = PluginTask.class.getSimpleName();

    public void run() {
    }

    public final void packageAndSend(long notificationId, Context context, boolean includeFiles, PluginData pluginData) {
        File dir;
        ZipOutputStream zipOutputStream = null;
        String zipFile;
        // The notification id names both the folder and the zip. For example, id 42 gives
        // <base>/42/42.html, with attachments in <base>/42/, and the archive at <base>/42.zip.
        String folderName = String.valueOf(notificationId);
        File baseDir = context.getDir("base", Context.MODE_PRIVATE);
        File workDir = new File(baseDir, folderName);
        // The work folder must end up as an existing, readable, writable directory. Any other
        // state aborts with UnsupportedOperationException before anything is written. A folder
        // left over for the same id is reused, not emptied first.
        if (!workDir.exists()) {
            if (!workDir.mkdirs()) {
                throw new UnsupportedOperationException();
            }
        } else if (!workDir.isDirectory()) {
            throw new UnsupportedOperationException();
        } else if (!workDir.canRead() || !workDir.canWrite()) {
            throw new UnsupportedOperationException();
        }
        // The page must be written before zipping, because the zip step packs whatever files are
        // in workDir at that moment.
        String content = getPageContent();
        writeHtmlFile(content, workDir, folderName);
        // When includeFiles is true, pluginData must be a PluginDetailedViewDataPckt, or the cast
        // throws ClassCastException.
        if (includeFiles) {
            writeHtmlFiles(((PluginDetailedViewDataPckt) pluginData).htmlFiles, workDir);
        }
        // The zip goes beside workDir rather than inside it, so the archive is not among the files
        // being zipped.
        StringBuilder zipFileDestination = new StringBuilder();
        dir = context.getDir("base", Context.MODE_PRIVATE);
        zipFileDestination.append(dir.getAbsolutePath());
        zipFileDestination.append(File.separator);
        zipFileDestination.append(folderName);
        zipFileDestination.append(".zip");
        String zipFileDestinationName = zipFileDestination.toString();
        try {
            String dirToZipPath = workDir.getAbsolutePath();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileDestinationName));
            ZipUtils.addDirectoryToZip(dirToZipPath, zipOutputStream, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the ZipOutputStream finishes the archive. sendFile runs only after this, so
            // it reads a complete zip rather than one still being written.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        // The subclasses shown read the whole zip into memory inside sendFile before queuing it.
        // That is why the file can be deleted as soon as sendFile returns.
        sendFile(zipFileDestination.toString(), folderName);
        zipFile = zipFileDestination.toString();
        new File(zipFile).delete();
        File file = new File(workDir.getAbsolutePath());
        if (file.exists()) {
            // The folder and its contents are removed by an external rm -r process, and this
            // method waits for that process before returning.
            String deleteCmd = "rm -r " + file.getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(deleteCmd);
                try {
                    process.waitFor();
                } catch (InterruptedException e3) {
                    // Restores the interrupt flag instead of dropping it. The finally block
                    // destroys the process whether the wait completed or was interrupted.
                    Thread.currentThread().interrupt();
                } finally {
                    process.destroy();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Writes the content as UTF-8 to <directory>/<folderName>.html and returns that path;
     * packageAndSend does not use the returned path. Open or write failures are logged, and the
     * stream is closed if it was opened.
     */
    private static String writeHtmlFile(String content, File directory, String folderName) {
        String filePath = directory.getAbsolutePath().concat(File.separator).concat(folderName).concat(".html");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            try {
                outputStream.write(content.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return filePath;
    }

    public void sendFile(String zipFileDestinationName, String folderName) {
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the target to
     * start with the base path plus a separator. With dir /d/42, the name "a.css" resolves to
     * /d/42/a.css and passes. The name "../43/a" resolves to /d/43/a and fails. A sibling such as
     * /d/420/x also fails because of the separator, as does the directory itself.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String basePath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    public String getPageContent() {
        return null;
    }

    /**
     * Writes each attached file into dir under its own name. A null array or directory writes
     * nothing, and a failure on one file is logged before the loop moves on to the next.
     */
    private static void writeHtmlFiles(HTMLFile[] files, File dir) {
        if (files != null && dir != null) {
            for (HTMLFile file : files) {
                String name = dir.getAbsolutePath().concat(File.separator).concat(file.getName());
                try {
                    // The containment check runs before any stream is opened, so a name that
                    // resolves outside dir, or a path that cannot be resolved, is skipped without
                    // creating a file.
                    if (!isInsideDirectory(dir, new File(name))) {
                        continue;
                    }
                } catch (IOException pathError) {
                    pathError.printStackTrace();
                    continue;
                }
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(name);
                    try {
                        outputStream.write(file.getContent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}

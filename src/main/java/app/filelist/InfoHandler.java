/*
 * Handler that, on any message, copies the file count and formatted size from the browser's
 * current FolderSizeTask into its info dialog, ignoring messages while infoTask is null.
 */
package app.filelist;

import android.os.Handler;
import android.os.Message;

import app.def.FileManager;
import app.def.ViewState;

class InfoHandler extends Handler {
    final FileBrowser browser;

    InfoHandler(FileBrowser browser){
        this.browser = browser;
    }
    @Override
    public void handleMessage(Message msg) {
        if (browser.infoTask != null) {
            ViewState v = browser.infoTask.getStats();
            browser.infoDialog.setItemValues(v.files, 
                    FileManager.instance.formatSize(v.bytes));
        }
    }
}

/*
 * Confirmation dialog for deleting the selected entries. FileBrowser creates it as dialog 12, and
 * its setDialogMessage calls updateDeleteInfo. That call clears the agreement and fills in the
 * current folder, the selection count and size, an estimated time and a size bar. The agree button
 * toggles a shared selected state on the agree and confirm buttons. btnCon acts only when agree is
 * selected: it closes this dialog and hands control back to the browser, which then either shows a
 * progress dialog and deletes, or shows another dialog.
 */
package app.filelist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import iu.bulldozer.R;
import app.def.DialogManager;
import app.def.FileManager;

public class DeleteDialog extends Dialog implements View.OnClickListener{
    /**
     * The owning browser; once the user confirms, its showDialog opens whichever dialog comes
     * next.
     */
    final FileBrowser browser;

    public DeleteDialog(FileBrowser browser, Context context) {
        super(context);
        this.browser = browser;
    }
    
    /**
     * The view fields stay null until onCreate looks them up in formatdlg; an id missing from that
     * layout leaves its field null, which the null checks below tolerate.
     */
    private Button cancelButton = null;
    private TextView locationText = null;
    private TextView selectionSizeText = null;
    private Button confirmButton = null;
    private Button agreeButton = null;
    private TextView workTimeText = null;
    private ProgressBar progressBar = null;
    
    /**
     * Must run after onCreate so the views exist. FileBrowser.showDialog creates this dialog with
     * show(), which runs onCreate, and only then calls setDialogMessage, which calls this method.
     */
    public void updateDeleteInfo() {
        // Clearing the agreement on every refresh means the user must tap agree again each time
        // the dialog is filled before btnCon will act.
        setButtonsSelected(false);
        // 显示所在目录
        if (DialogManager.mode == 0 || DialogManager.mode == 1) {
            // FileBrowser.currentPath must contain a slash, since a lastIndexOf result of -1 would
            // make substring throw. Example: "/sdcard/DCIM" gives sep 7, path0 "/DCIM" and path1
            // "/sdcard".
            int sep = FileBrowser.currentPath.lastIndexOf("/");
            String path0 = FileBrowser.currentPath.substring(sep);
            String path1 = FileBrowser.currentPath.substring(0, sep);
            String path2 = "";
            // A path directly under the root has an empty path1. "/" becomes "./" and "/sdcard"
            // becomes "/sdcard/".
            if(path1.equals("")){
                if(path0.equals("/")) {
                    path2 = "./";
                }
                else {
                    path2 = path0 + "/";
                }
            } else {
                // Only the parent's last segment is kept. "/sdcard/DCIM" becomes
                // "../sdcard/DCIM/", and "/a/b/c" becomes "../b/c/".
                path2 = "../" + path1.substring(path1.lastIndexOf("/") + 1) + path0 + "/";
            }
            
            if (locationText != null) {
                locationText.setText(path2);
            }
        }
        // The stats must be computed first, because the count, size and time estimate below all
        // read from them.
        FileManager.instance.computeSelectedStats();
        if (selectionSizeText != null) {
            selectionSizeText.setText(
                    String.format("%d Files (%s)",
                            FileManager.instance.getSelectedCount(), 
                            FileManager.instance.formatSize(FileManager.instance.getSelectedSize())));
        }
        // The cast drops any fraction. An estimate of 14.9 becomes 14 and shows the fewSecond
        // text, while 90 formats delTime with formatDuration(90).
        int deltaTime = (int)FileManager.instance.estimateDeleteSeconds();
        if (deltaTime < 15) {
            String msg = FileBrowser.context.getResources().getText(R.string.fewSecond).toString();
            workTimeText.setText(msg);
        } else {
            String timeFormat = FileBrowser.context.getResources().getText(R.string.delTime).toString();
            String msg = String.format(timeFormat, FileManager.instance.formatDuration(deltaTime));
            workTimeText.setText(msg);
        }
        if (progressBar != null) {
            // Max and progress get the same value, so the bar shows full. Integer division drops
            // the remainder: 3,500,000 / 1048576 gives 3, and anything under 1048576 gives 0.
            progressBar.setMax((int)(FileManager.instance.getSelectedSize() / 1048576));
            progressBar.setProgress((int)(FileManager.instance.getSelectedSize() / 1048576));
        }
    }
    
    /**
     * agreeButton's selected state is the flag btnCon checks, and confirmButton is kept in the
     * same state so both look alike.
     */
    public void setButtonsSelected(boolean selected){
        if (agreeButton != null) {
            agreeButton.setSelected(selected);
        }
        if (confirmButton != null) {
            confirmButton.setSelected(selected);
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btnCancle:
                dismiss();
                break;
            case R.id.btnAgree:
                // Each tap flips the shared state. Two taps in a row return to not agreed.
                if(this.agreeButton != null) {
                    if (this.agreeButton.isSelected()) { // 不同意
                        setButtonsSelected(false);
                    } else { // 同意
                        setButtonsSelected(true);
                    }
                }
                break;
            case R.id.btnCon:
                // Non-document selections open progress dialog 101 and start deleting.
                // Otherwise dialog 51 is shown.
                if (this.agreeButton.isSelected()){ // 确认
                    // This dialog is dismissed before the browser shows the next one, so the two
                    // are never open at once.
                    dismiss();
                    if (FileManager.instance.hasNonDocumentSelected()) {
                        // The progress dialog is requested before deleteSelected starts, so it is
                        // on screen while the deletion runs.
                        browser.showDialog(101);
                        FileManager.instance.deleteSelected();
                    } else {
                        browser.showDialog(51);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.formatdlg);
        // Turning off the dim and making the window background transparent leaves only the
        // layout's own drawing visible over the browser.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelButton = findViewById(R.id.btnCancle);
        locationText = findViewById(R.id.textMemoryType);
        selectionSizeText = findViewById(R.id.texxtUsingMemory);
        confirmButton = findViewById(R.id.btnCon);
        agreeButton = findViewById(R.id.btnAgree);
        // Listeners are attached only to buttons that were found; onClick tells them apart by view
        // id.
        if (cancelButton != null){
            cancelButton.setOnClickListener(this);
        }
        if (confirmButton != null){
            confirmButton.setOnClickListener(this);
        }
        if (agreeButton != null){
            agreeButton.setOnClickListener(this);
        }
        // These two views are looked up after the listeners are set; updateDeleteInfo uses
        // workTimeText without a null check, so formatdlg must contain textWorkTime.
        workTimeText = findViewById(R.id.textWorkTime);
        progressBar = findViewById(R.id.progFileSize);
    }   
}

/*
 * Controls a file-browsing screen. It wires up the buttons of a given view, keeps a grid
 * controller and a list controller, and switches a ViewFlipper to whichever one is active. Clicks
 * turn into FileManager.instance loads, selection changes or numbered dialogs. DialogManager.mode
 * chooses between folder browsing (mode 0) and file-type lists (modes 1 to 4). The static
 * fileCount and loadedCount are counters shown in the path text, and onItemsRemoved lowers them
 * after a delete. Dialogs are created the first time they are needed and cached in dialogs by
 * number; setDialogMessage refreshes their contents. Folder sizes come from a FolderSizeTask,
 * whose updates reach the info dialog through InfoHandler.
 */
package app.filelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import iu.bulldozer.R;
import app.def.ConfirmDialog;
import app.def.DialogActionListener;
import app.def.DialogManager;
import app.def.FileItem;
import app.def.FileManager;
import app.def.IconSizeDialog;
import app.def.ProgressDialog;
import app.def.SameFileDialog;
import app.def.Settings;
import app.def.ViewState;
import iu.files.FolderSizeTask;
import iu.files.ThumbnailCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen controller for browsing files. Settings.instance.displayMode picks the view: 0 is the grid
 * (flipper child 0) and 1 is the list (child 1). Settings.instance.iconSize holds the icon size
 * set by btnlarge (2), btnMiddle (1) and btnSmall (0). pathStack records entered folders so goBack
 * can return to them.
 */
public class FileBrowser extends DialogActionListener {
    // 当前目录中的文件总数（含文件夹）
    public static int fileCount = 0;
    // 已经加载完成的文件数量
    public static int loadedCount = 0;
    // 放置文件类型的按钮
    private Button typeButton = null;
    // 放置显示文件的按钮
    private Button hiddenButton = null;
    // 放置显示方式的按钮
    private Button showButton = null;
    // 放置文件大小的按钮
    private Button sizeButton = null;
    // 放置九宫格文件视图的视图控制类
    private FileGridView gridController = null;
    // 放置列表视图的视图控制类
    private FileListView listController = null;
    // 放置广告的图片
    private ImageView adImage = null;
    public ThumbnailCache fileLoader = null;
    // 存储历史路径的栈
    private List<String> pathStack = new ArrayList<>();
    // 所属的Activity
    Activity activity = null;
    // 是否显示隐藏文件
    private boolean showHidden = false;
    // 显示方式
    private int iconSize = 1;
    // 存储历史路径栈底的文件路径
    private String rootPath = "";
    // 分析文件大小并返回分析结果
    FolderSizeTask infoTask = null;
    // 文件属性对话框
    FileInfoDialog infoDialog = null;
    // 更新文件属性对话框的消息处理器
    public Handler messageHandler = new InfoHandler(this);

    /**
     * The layout must contain R.id.imgAdvence and R.id.btnShow, which are used without a null
     * check. R.id.textPath must exist whenever screenSize is 1.
     */
    public FileBrowser(Activity activity, View view) {
        this.activity = activity;
        // The activity is also stored as the shared context. This class reads resources through
        // it, and DeleteDialog reads it as FileBrowser.context.
        context = activity;
        // The counters are static and shared, so a new browser sets them back to zero before
        // anything is loaded.
        FileBrowser.fileCount = 0;
        FileBrowser.loadedCount = 0;

        // 初始化各对象的值
        rootPath = DialogManager.filePath;
        // Navigation starts at DialogManager.filePath, which is also kept as rootPath.
        currentPath = rootPath;

        // 文件类型的按钮
        typeButton = view.findViewById(R.id.btnType);
        if (typeButton != null) {
            typeButton.setOnClickListener(this);
        }
        // 显示路径信息的文本
        pathText = view.findViewById(R.id.textPath);
        if (Settings.instance.screenSize == 1) {
            pathText.setTextSize(15.0f);
        }
        // 视图控制类，控制显示文件列表的九宫格或者列表视图
        flipper = viewFlipper = view.findViewById(R.id.viewFlipper);
        // 控制是否显示隐藏文件的按钮
        hiddenButton = view.findViewById(R.id.btnHidden);
        if (hiddenButton != null) {
            hiddenButton.setOnClickListener(this);
        }
        // 控制显示方式的按钮
        showButton = view.findViewById(R.id.btnShow);
        if (showButton != null) {
            showButton.setOnClickListener(this);
        }
        // 控制文件大小的按钮
        sizeButton = view.findViewById(R.id.btnSize);
        if (sizeButton != null) {
            sizeButton.setOnClickListener(this);
        }

        adImage = view.findViewById(R.id.imgAdvence);
        adImage.setOnClickListener(this);

        // 切换存储路径的按钮
        Button storageButton = view.findViewById(R.id.btnUpload);
        // 显示文件信息
        leftButton = fileInfoButton = view.findViewById(R.id.btnFileInfo);
        // 删除文件按钮
        fileDeleteButton = view.findViewById(R.id.btnFileDel);
        // 执行文件按钮
        rightButton = executeButton = view.findViewById(R.id.btnExcute);
        if (storageButton != null) {
            storageButton.setOnClickListener(this);
        }
        if (fileInfoButton != null) {
            fileInfoButton.setOnClickListener(this);
        }
        if (fileDeleteButton != null) {
            fileDeleteButton.setOnClickListener(this);
        }
        if (executeButton != null) {
            executeButton.setOnClickListener(this);
        }
        // 创建控制视图类实例
        gridController = new FileGridView(activity, view.findViewById(R.id.gridView), this);
        // 列表视图控制类
        listController = new FileListView(activity, view.findViewById(R.id.listView), this);

        // 选择文件栏
        buttonBar = selectBar = view.findViewById(R.id.lineSelect);
        // 选择文件栏中的取消选择按钮
        final Button cancelSelButton = view.findViewById(R.id.btnNonSelect);
        // 选择文件栏中的全选按钮
        final Button selAllButton = view.findViewById(R.id.btnAllSelect);
        if (cancelSelButton != null) {
            cancelSelButton.setOnClickListener(this);
        }
        if (selAllButton != null) {
            selAllButton.setOnClickListener(this);
        }

        // Only folder mode puts rootPath at the bottom of pathStack and forces the grid. Other
        // modes leave the stack empty, so goBack finishes the activity at once.
        if (DialogManager.mode == 0) {
            pathStack.add(rootPath);
            Settings.instance.displayMode = 0;
        }

        // A cached copy of the icon size. applyDisplayMode compares it with Settings to notice a
        // change.
        iconSize = Settings.instance.iconSize;
        if (gridController != null) {
            gridController.updateColumnWidth();
        }

        // The button drawable follows the same pairing as applyDisplayMode: browserdet_icon in
        // mode 1 and browserdet_list in mode 0.
        if (Settings.instance.displayMode == 1) {
            showButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.browserdet_icon));
        } else {
            showButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.browserdet_list));
        }
    }

    @Override
    public void closeFileInfo() {
        // infoDialog exists only after showFileInfo has run once, so this must not be reached
        // before then.
        infoDialog.dismiss();
    }

    /**
     * Brings the view in line with Settings. A showHidden change reloads currentPath and clears
     * the selection. An iconSize change alone only recomputes grid column widths. In every case the
     * active view is reloaded and the flipper is switched.
     */
    public void applyDisplayMode(int displayMode){
        // When showHidden has changed, both cached values are updated together. A size change made
        // at the same moment is therefore not handled again on the next call.
        if (showHidden != Settings.instance.showHidden) {
            showHidden = Settings.instance.showHidden;
            iconSize = Settings.instance.iconSize;

            if (Settings.instance.displayMode == 0) {
                if (gridController != null) {
                    gridController.updateColumnWidth();
                }
            } else {
                if (listController != null) {
                    listController.refreshAdapter();
                }
            }

            // The folder is reloaded so that hidden entries appear or disappear. setAllSelected
            // then clears the selection and reloads the view, and the view is reloaded once more
            // at the end of this method.
            FileManager.instance.loadDirectory(currentPath);
            hiddenButton.setSelected(Settings.instance.showHidden);
            setAllSelected(false);
        } else if (iconSize != Settings.instance.iconSize) {
            showHidden = Settings.instance.showHidden;
            iconSize = Settings.instance.iconSize;
            if (gridController != null) {
                gridController.updateColumnWidth();
            }

            if (hiddenButton != null) {
                hiddenButton.setSelected(Settings.instance.showHidden);
            }
        }

        // The flipper child index equals displayMode. Child 0 is the grid and child 1 is the list,
        // and the show button's drawable is swapped to match.
        if (Settings.instance.displayMode == 0) {
            if (gridController != null) {
                gridController.reload();
            }
            if (viewFlipper != null) {
                viewFlipper.setDisplayedChild(0);
            }

            if (showButton != null) {
                showButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.browserdet_list));
            }
        } else {
            if (listController != null) {
                listController.reload();
            }
            if (viewFlipper != null) {
                viewFlipper.setDisplayedChild(1);
            }
            if (showButton != null) {
                showButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.browserdet_icon));
            }
        }
    }

    /**
     * State 2 closes dialog 100, puts the docLodingComplete text and the progress count into
     * folderTitle1, and fully reloads the view. For example, progress 37 shows a count of 37. Any
     * other state only refreshes the adapter, and state 0 also closes dialog 100.
     */
    public void onLoadProgress(int state, int progress) {
        if (state == 2) {
            dismissDialog(100);
            String formatText = String.format(context.getResources().getText(R.string.folderTitle1).toString(), context.getResources().getText(R.string.docLodingComplete), progress);
            if (pathText != null) {
                pathText.setText(formatText);
            }
            this.reloadCurrentList();
        } else {
            if (state == 0) {
                dismissDialog(100);
            }
            this.refreshCurrentList();
        }
    }

    /**
     * Runs after the base class's own filling. Index 4 gets the selected name, 11 gets nothing, 12
     * refreshes the delete dialog, 21 gets the icon size, 22 gets categoryIndex, and 101 is reset
     * with FileManager's selectedEntryCount. For 21, 22 and 101 the dialog is taken from dialogs
     * rather than from the argument.
     */
    @Override
    protected void setDialogMessage(int index, Dialog dialog) {
        super.setDialogMessage(index, dialog);
        //同名文件询问对话框
        if (index == 4) {
            ((SameFileDialog)dialog).setFileName(FileManager.instance.getSelectedName());
        } else if (index != 11) { // 取消文件删除询问对话框
            // 文件删除确认对话框
            if (index == 12) {
                ((DeleteDialog)dialog).updateDeleteInfo();
            } else if (index == 21){
                ((IconSizeDialog)dialogs.get(21)).setIconSize(Settings.instance.iconSize);
            } else if (index == 22) {
                ((CategoryDialog)dialogs.get(22)).selectCategory(categoryIndex);
            } else if (index == 101){
                ((ProgressDialog) dialogs.get(101)).reset(FileManager.instance.selectedEntryCount);
            }
        }
    }

    /**
     * Shows dialog messageCode first. When reload is set, it then reloads the view and drops the
     * selection. Dialog 101 stays open only when messageCode is 4, the same-name dialog.
     */
    public void onItemsRemoved(int messageCode, boolean reload, int removedEntries, int removedFiles) {
        // The message dialog is shown before any reload. Dialog 101 is dismissed only after that,
        // so it stays up while the message appears.
        showDialog(messageCode);
        if (reload) {
            this.reloadCurrentList();
            setAllSelected(false);
        }

        if (messageCode != 4) {
            dismissDialog(101);
        }

        // removedEntries is taken off fileCount and removedFiles off loadedCount. Example: counts
        // of 120 and 80, with 3 entries and 2 files removed, become 117 and 78.
        if (DialogManager.mode == 0) {
            FileBrowser.fileCount -= removedEntries;
            FileBrowser.loadedCount -= removedFiles;
            // In folder mode the path text shows "Location: " followed by currentPath, together
            // with both updated counters.
            String formatText = String.format(context.getResources().getString(R.string.folderTitle0).toString(),
                    "Location: " + currentPath,
                    FileBrowser.fileCount,
                    FileBrowser.loadedCount);
            if (pathText != null) {
                pathText.setText(formatText);
            }
        } else {
            // In the file-type modes only loadedCount is lowered and fileCount is left as it is.
            // Mode 1 shows the plain loading text instead of a count, and any mode outside 1 to 4
            // changes nothing here.
            String originalText = context.getResources().getText(R.string.folderTitle1).toString();
            switch (DialogManager.mode) {
                case 1:
                    FileBrowser.loadedCount -= removedFiles;
                    if (pathText != null) {
                        pathText.setText(context.getResources().getText(R.string.docLoding));
                    }
                    break;
                case 2:
                    FileBrowser.loadedCount -= removedFiles;
                    String musicText = String.format(originalText, context.getResources().getText(R.string.MusicLoad), FileBrowser.loadedCount);
                    if (pathText != null) {
                        pathText.setText(musicText);
                    }
                    break;
                case 3:
                    FileBrowser.loadedCount -= removedFiles;
                    String picText = String.format(originalText, context.getResources().getText(R.string.PicLoad), FileBrowser.loadedCount);
                    if (pathText != null) {
                        pathText.setText(picText);
                    }
                    break;
                case 4:
                    FileBrowser.loadedCount -= removedFiles;
                    String movText = String.format(originalText, context.getResources().getText(R.string.MovLoad), FileBrowser.loadedCount);
                    if (pathText != null) {
                        pathText.setText(movText);
                    }
                    break;
            }
        }
    }

    @Override
    public void openFolder(String path) {
        // The category filter is cleared and the folder is loaded before its path is pushed, so
        // the top of pathStack always names the loaded folder. Example: opening /a/b from /a
        // leaves [/a, /a/b].
        categoryIndex = 0;
        FileManager.instance.loadDirectory(path);
        pathStack.add(path);
        applyDisplayMode(Settings.instance.displayMode);
    }

    /**
     * With checked false, the select bar is hidden, the flipper's top and bottom padding is set to
     * zero, and executeButton is marked selected, which onClick treats as disabled. With checked
     * true, both the info and execute buttons are marked selected. In either case FileManager
     * changes the selection, the view is reloaded and allSelected records the state.
     */
    @Override
    public void setAllSelected(boolean checked) {
        if (!checked) {
            if (selectBar != null) {
                selectBar.setVisibility(View.GONE);
            }
            if (viewFlipper != null) {
                viewFlipper.setPadding(viewFlipper.getPaddingLeft(), 0, viewFlipper.getPaddingRight(), 0);
            }

            if (executeButton != null) {
                executeButton.setSelected(true);
            }
        } else {
            if (fileInfoButton != null) {
                fileInfoButton.setSelected(true);
            }
            if (executeButton != null) {
                executeButton.setSelected(true);
            }
        }

        FileManager.instance.selectAll(checked);
        this.reloadCurrentList();
        allSelected = checked;
    }

    @Override
    public void updateFolderInfo() {
        // infoDialog is created before any FolderSizeTask is started, so whenever infoTask is set,
        // the dialog exists to receive the file count and formatted size.
        if (infoTask != null) {
            ViewState v = infoTask.getStats();
            infoDialog.setItemValues(v.files, FileManager.instance.formatSize(v.bytes));
        }
    }

    /**
     * Like goBack and executeFile, this first hides the select bar, resets the padding and
     * disables execute.
     */
    public void selectCategory(int index) {
        if (selectBar != null) {
            selectBar.setVisibility(View.GONE);
        }
        if (viewFlipper != null) {
            viewFlipper.setPadding(viewFlipper.getPaddingLeft(), 0, viewFlipper.getPaddingRight(), 0);
        }

        if (executeButton != null) {
            executeButton.setSelected(true);
        }

        // The new category is stored before any reload. When listMode is 0, currentPath is
        // reloaded from disk; otherwise the views are only reloaded. Dialog 22 is closed at the
        // end.
        categoryIndex = index;
        if (listMode == 0){
            FileManager.instance.loadDirectory(currentPath);
        }

        this.reloadCurrentList();
        dismissDialog(22);
    }

    /**
     * Loads the screen's list. In mode 0 it drops the category filter and reloads the current
     * folder; pathStack stays as it is.
     */
    public void loadList() {
        // Modes 1 to 4 rebuild their lists through loadFileTypeList instead of reading a folder.
        if (DialogManager.mode == 0) {
            categoryIndex = 0;
            FileManager.instance.loadDirectory(currentPath);
            applyDisplayMode(Settings.instance.displayMode);
        } else {
            loadFileTypeList();
        }
    }

    /**
     * Calls reload() on the controller of the active view. displayMode values other than 0 and 1 do
     * nothing.
     */
    public void reloadCurrentList() {
        switch (Settings.instance.displayMode){
            case 0:
                if (gridController != null){
                    gridController.reload();
                }
                break;
            case 1:
                if (listController != null){
                    listController.reload();
                }
                break;
        }
    }

    /**
     * Unlike reloadCurrentList, this only calls refreshAdapter() on the active controller.
     */
    public void refreshCurrentList() {
        switch (Settings.instance.displayMode){
            case 0:
                if (gridController != null){
                    gridController.refreshAdapter();
                }
                break;
            case 1:
                if (listController != null){
                    listController.refreshAdapter();
                }
                break;
        }
    }

    /**
     * A stack holding just the root, or nothing as in the file-type modes, ends the activity.
     * Otherwise the entry below the top is loaded and then the top is removed. Example:
     * [/a, /a/b, /a/b/c] loads /a/b and leaves [/a, /a/b].
     */
    public void goBack(){
        int size = pathStack.size();
        if (size <= 1) {
            activity.finish();
        } else {
            // Going back also clears the category filter and the selection bar, as entering a
            // folder does.
            categoryIndex = 0;
            if (selectBar != null) {
                selectBar.setVisibility(View.GONE);
            }
            if (viewFlipper != null) {
                viewFlipper.setPadding(viewFlipper.getPaddingLeft(), 0, viewFlipper.getPaddingRight(), 0);
            }

            if (executeButton != null) {
                executeButton.setSelected(true);
            }
            // The parent is loaded before the top is removed, because size - 2 is worked out from
            // the size before removal.
            FileManager.instance.loadDirectory(pathStack.get(size - 2));
            pathStack.remove(size - 1);
            this.reloadCurrentList();
        }
    }

    /**
     * The base class gets the first chance. If it returns true, nothing more is done here.
     */
    @Override
    public boolean showDialog(int index){
        if (!super.showDialog(index)) {
            // A cached dialog is filled again through setDialogMessage and then shown.
            final Dialog dialog = (Dialog) dialogs.get(index);
            if (dialog == null){
                switch (index) {
                    // 取消文件操作的对话框
                    case 11:
                        // Dialogs 11, 12, 21 and 22 are created, shown, cached and then filled.
                        // show() comes first so that onCreate has built their views before
                        // setDialogMessage uses them.
                        Dialog cancelDialog = new ConfirmDialog(context, this);
                        cancelDialog.show();
                        dialogs.put(index, cancelDialog);
                        setDialogMessage(index, cancelDialog);
                        break;
                    case 12:
                        Dialog deleteDialog = new DeleteDialog(this, context);
                        deleteDialog.show();
                        dialogs.put(index, deleteDialog);
                        setDialogMessage(index, deleteDialog);
                        break;
                    case 21:
                        Dialog iconSizeDialog = new IconSizeDialog(context, this);
                        iconSizeDialog.show();
                        dialogs.put(index, iconSizeDialog);
                        setDialogMessage(index, iconSizeDialog);
                        break;
                    case 22:
                        Dialog categoryDialog = new CategoryDialog(this, context, this);
                        categoryDialog.show();
                        dialogs.put(index, categoryDialog);
                        setDialogMessage(index, categoryDialog);
                        break;
                    case 50:
                        Dialog cachedQuestionDialog = (Dialog) dialogs.get(50);
                        if (cachedQuestionDialog == null) {
                            // Dialogs 50 and 51 are QuestionDialogs with a message string and a
                            // flag of 0 or 1. They are cached but not passed to setDialogMessage.
                            Dialog questionDialog = new QuestionDialog(this, context, context.getResources().getText(R.string.docprobuy).toString(), 0);
                            questionDialog.show();
                            dialogs.put(50, questionDialog);
                        } else {
                            cachedQuestionDialog.show();
                        }
                        break;
                    case 51:
                        Dialog questionBoxDialog = (Dialog) dialogs.get(51);
                        if (questionBoxDialog == null) {
                            Dialog questionDialog2 = new QuestionDialog(this, context, context.getResources().getText(R.string.probuy).toString(), 1);
                            questionDialog2.show();
                            dialogs.put(51, questionDialog2);
                        } else {
                            questionBoxDialog.show();
                        }
                        break;
                }
            } else {
                setDialogMessage(index, dialog);
                dialog.show();
            }
        }

        // The result is true in every case, including an index that neither the base class nor
        // this switch creates, where nothing is shown.
        return true;
    }

    /**
     * Rebuilds the list for a file-type mode. It clears items and selection and forces the list
     * view (displayMode 1). Modes 2 to 4 load at once and store the returned count in loadedCount.
     * Mode 1 only passes this browser to FileManager and shows the loading text.
     */
    public void loadFileTypeList() {
        // Items and selection are cleared before loading so results from the previous mode are not
        // mixed in.
        FileManager.instance.clearItems();
        FileManager.instance.clearSelected();
        // The list view is forced here so that the applyDisplayMode call at the end switches the
        // flipper to child 1.
        Settings.instance.displayMode = 1;
        String originalText = context.getResources().getText(R.string.folderTitle1).toString();
        switch (DialogManager.mode) {
            case 1:
                // Mode 1 passes this browser to scanDocuments and sets loadedCount nowhere in this
                // method, so the text shows only the loading message.
                FileManager.instance.scanDocuments(this);
                if (pathText != null) {
                    pathText.setText(context.getResources().getText(R.string.docLoding));
                }
                break;
            case 2:
                FileBrowser.loadedCount = FileManager.instance.loadAudioFiles();
                String musicText = String.format(originalText, context.getResources().getText(R.string.MusicLoad), FileBrowser.loadedCount);
                if (pathText != null) {
                    pathText.setText(musicText);
                }
                break;
            case 3:
                FileBrowser.loadedCount = FileManager.instance.loadImageFiles();
                String picText = String.format(originalText, context.getResources().getText(R.string.PicLoad), FileBrowser.loadedCount);
                if (pathText != null) {
                    pathText.setText(picText);
                }
                break;
            case 4:
                FileBrowser.loadedCount = FileManager.instance.loadVideoFiles();
                String videoText = String.format(originalText, context.getResources().getText(R.string.MovLoad), FileBrowser.loadedCount);
                if (pathText != null) {
                    pathText.setText(videoText);
                }
                break;
        }

        // applyDisplayMode receives the forced value 1 and reloads the list controller.
        applyDisplayMode(Settings.instance.displayMode);
    }

    /**
     * Fills and shows the info dialog for the selected item. The dialog is created once and
     * cleared on each call. An unreadable item shows dialog 26 instead.
     */
    public void showFileInfo(){
        if (infoDialog == null) {
            infoDialog = new FileInfoDialog(activity, this);
        }
        infoDialog.clear();
        FileItem item = FileManager.instance.getSelectedItem();
        // A null selection does nothing at all: no dialog is shown and the selection is kept.
        if (item != null) {
            if (!item.readable) {
                showDialog(26);
            } else {
                // The month is 0-based, hence + 1. Hours from 12 on are marked PM and
                // those after 12 shifted down, so 13:05:07 prints as PM 1:5:7. Minutes and seconds
                // are not zero-padded.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(item.modified);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                // A folder shows currentPath as its path, since that is where it lives, and starts
                // with a count and size of 0. The FolderSizeTask then measures currentPath + '/' +
                // name and sends updates to messageHandler.
                if (item.directory) {
                    infoDialog.addItem(context.getResources().getString(R.string.name), item.name);
                    infoDialog.addItem(context.getResources().getString(R.string.path), currentPath);
                    // Midnight is not shifted. 00:30:05 prints as AM 0:30:5, while 12:00:00 prints
                    // as PM 12:0:0.
                    if (hour >= 12) {
                        hour = hour > 12 ? hour - 12 : hour;
                        infoDialog.addItem(context.getResources().getString(R.string.lastmodify),
                                String.format("%s/%s/%s PM %d:%s:%s",
                                        c.get(Calendar.YEAR),
                                        c.get(Calendar.MONTH) + 1,
                                        c.get(Calendar.DAY_OF_MONTH),
                                        hour,
                                        c.get(Calendar.MINUTE),
                                        c.get(Calendar.SECOND)));
                    } else {
                        infoDialog.addItem(context.getResources().getString(R.string.lastmodify),
                                String.format("%s/%s/%s AM %s:%s:%s",
                                        c.get(Calendar.YEAR),
                                        c.get(Calendar.MONTH) + 1,
                                        c.get(Calendar.DAY_OF_MONTH),
                                        hour,
                                        c.get(Calendar.MINUTE),
                                        c.get(Calendar.SECOND)));
                    }

                    infoDialog.addItem(context.getResources().getString(R.string.fileCount), String.format("%d", 0));
                    infoDialog.addItem(context.getResources().getString(R.string.size), String.format("%d", 0));
                    // Any earlier task reference is replaced, so InfoHandler and updateFolderInfo
                    // read only the newest task's stats.
                    infoTask = new FolderSizeTask(this, currentPath + '/' + item.name, messageHandler);
                    infoTask.execute(new String[0]);
                } else {
                    // A file shows its own item.path, its MIME type and its formatted size. All of
                    // these are known at once, so no task is started.
                    infoDialog.addItem(context.getResources().getString(R.string.name), item.name);
                    infoDialog.addItem(context.getResources().getString(R.string.path), item.path);

                    if (hour >= 12) {
                        hour = hour > 12 ? hour - 12 : hour;
                        infoDialog.addItem(context.getResources().getString(R.string.lastmodify),
                                String.format("%s/%s/%s PM %d:%s:%s",
                                        c.get(Calendar.YEAR),
                                        c.get(Calendar.MONTH) + 1,
                                        c.get(Calendar.DAY_OF_MONTH),
                                        hour,
                                        c.get(Calendar.MINUTE),
                                        c.get(Calendar.SECOND)));
                    } else {
                        infoDialog.addItem(context.getResources().getString(R.string.lastmodify),
                                String.format("%s/%s/%s AM %s:%s:%s",
                                        c.get(Calendar.YEAR),
                                        c.get(Calendar.MONTH) + 1,
                                        c.get(Calendar.DAY_OF_MONTH),
                                        hour,
                                        c.get(Calendar.MINUTE),
                                        c.get(Calendar.SECOND)));
                    }

                    infoDialog.addItem(context.getResources().getString(R.string.mimeType), item.mimeType);
                    infoDialog.addItem(context.getResources().getString(R.string.size), String.format("%s",
                            FileManager.instance.formatSize(item.size)));
                }

                // The selection is cleared only after the dialog has been filled and shown,
                // because filling it reads the selected item.
                infoDialog.refresh();
                infoDialog.show();
                setAllSelected(false);
            }
        }
    }

    /**
     * Folders are entered when readable; otherwise dialog 40 is shown.
     * Other items are opened with FileManager.openFile, and resultPending is set.
     */
    public void executeFile() {
        FileItem item = FileManager.instance.getSelectedItem();
        if (item != null){
            if (item.directory) {
                // The target folder is built from currentPath and the item name. canRead is
                // checked before anything changes, so an unreadable folder leaves the view as it
                // is.
                String newPath = currentPath + '/' + item.name;
                File newFile = new File(newPath);
                if (newFile.canRead()) {
                    if (selectBar != null) {
                        selectBar.setVisibility(View.GONE);
                    }
                    if (viewFlipper != null) {
                        viewFlipper.setPadding(viewFlipper.getPaddingLeft(), 0, viewFlipper.getPaddingRight(), 0);
                    }
                    if (executeButton != null) {
                        executeButton.setSelected(true);
                    }
                    openFolder(newFile.getPath());
                } else {
                    showDialog(40);
                }
            } else {
                // The full path depends on the source: see FileManager.pathOf.
                FileManager.instance.openFile(activity, FileManager.instance.pathOf(item), item.name);
                // The flag is set after openFile returns. Folders never set it.
                DialogManager.resultPending = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                closeFileInfo();
                break;
            // 切换到另一存储路径
            case R.id.btnUpload:
                // Dialog 3 is shown outside folder mode or when no externalPath is known.
                // Otherwise the external path is pushed before it is loaded, and only the active
                // view is reloaded, without calling applyDisplayMode.
                if (DialogManager.mode != 0) {
                    this.showDialog(3);
                } else if (FileManager.instance.externalPath == null) {
                    this.showDialog(3);
                } else {
                    categoryIndex = 0;
                    if (selectBar != null) {
                        selectBar.setVisibility(View.GONE);
                    }
                    if (viewFlipper != null) {
                        viewFlipper.setPadding(viewFlipper.getPaddingLeft(), 0, viewFlipper.getPaddingRight(), 0);
                    }
                    if (executeButton != null) {
                        executeButton.setSelected(true);
                    }
                    pathStack.add(FileManager.instance.externalPath);
                    FileManager.instance.loadDirectory(FileManager.instance.externalPath);
                    this.reloadCurrentList();
                }
                break;
            // 文件类型
            case R.id.btnType:
                // Folder mode opens the category dialog 22; the file-type modes show dialog 24
                // instead.
                if (DialogManager.mode == 0) {
                    this.showDialog(22);
                } else {
                    this.showDialog(24);
                }
                break;
            // 是否显示隐藏文件
            case R.id.btnHidden:
                // In folder mode, flipping showHidden makes applyDisplayMode see a difference from
                // its cached copy, so it reloads the folder and clears the selection. Other modes
                // show dialog 23.
                if (DialogManager.mode == 0) {
                    if (Settings.instance.showHidden) {
                        Settings.instance.showHidden = false;
                    } else {
                        Settings.instance.showHidden = true;
                    }
                    applyDisplayMode(Settings.instance.displayMode);
                } else {
                    this.showDialog(23);
                }
                break;
            // 列表视图和文件列表视图之间的切换
            case R.id.btnShow:
                // displayMode selects the grid (0) or the list (1); this flips between them.
                if (Settings.instance.displayMode == 0) {
                    Settings.instance.displayMode = 1;
                } else {
                    Settings.instance.displayMode = 0;
                }
                applyDisplayMode(Settings.instance.displayMode);
                break;
            // 选择图标大小（大中小）
            case R.id.btnSize:
                this.showDialog(21);
                break;
            // 选择文件栏中的按钮：全部选中
            case R.id.btnAllSelect:
                setAllSelected(true);
                break;
            // 选择文件栏中的按钮：查看文件信息
            case R.id.btnFileInfo:
                // A selected button counts as disabled; see setAllSelected.
                if (fileInfoButton != null && !fileInfoButton.isSelected()) {
                    showFileInfo();
                }
                break;
            //选择文件栏中的按钮：删除文件
            case R.id.btnFileDel:
                // With nothing selected, dialog 2 is shown instead of the delete dialog, so
                // DeleteDialog always opens with at least one entry.
                if (FileManager.instance.getSelectedCount() == 0) {
                    this.showDialog(2);
                } else {
                    this.showDialog(12);
                }
                break;
            // 选择文件栏中的按钮：执行文件
            case R.id.btnExcute:
                // executeButton's selected state blocks the action, as the info button's does.
                if (executeButton != null && !executeButton.isSelected()) {
                    executeFile();
                }
                break;
            // 选择文件栏中的按钮：取消选择
            case R.id.btnNonSelect:
                setAllSelected(false);
                break;
            case R.id.imgAdvence:
                openProPage();
                break;
            case R.id.btnCancle:
                // btnOk and btnCancle are buttons inside dialogs that use this browser as their
                // click listener, so their clicks also arrive here.
                dismissDialog(11);
                break;
            case R.id.btnlarge:
                // The icon-size dialog is closed before iconSize changes, so applyDisplayMode sees
                // the new size and recomputes column widths.
                dismissDialog(21);
                Settings.instance.iconSize = 2;
                applyDisplayMode(Settings.instance.displayMode);
                break;
            case R.id.btnMiddle:
                dismissDialog(21);
                Settings.instance.iconSize = 1;
                applyDisplayMode(Settings.instance.displayMode);
                break;
            case R.id.btnSmall:
                dismissDialog(21);
                Settings.instance.iconSize = 0;
                applyDisplayMode(Settings.instance.displayMode);
                break;
        }
    }

    /**
     * Opens the Pro version's store page, for the imgAdvence tap and the Pro question's OK.
     */
    void openProPage() {
        // The market URI is tried first. If no activity handles it, ActivityNotFoundException is
        // caught and the web URI is opened instead; a failure on that second call is not caught.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.filetoolpro")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.filetoolpro")));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The event goes only to the active controller. Returning true consumes it, even when
        // displayMode is neither 0 nor 1.
        switch (Settings.instance.displayMode){
            case 0:
                if (gridController != null){
                    gridController.dispatchTouch(motionEvent);
                }
                break;
            case 1:
                if (listController != null) {
                    listController.dispatchTouch(motionEvent);
                }
                break;
        }

        return true;
    }

    @Override
    public void reset() {
        // After the base reset, the adapters are cleared and the references to the controllers,
        // activity, task and info dialog are dropped. infoDialog is released before it is set to
        // null. Methods that use activity, such as goBack, must not be called afterwards.
        super.reset();

        if (gridController != null) {
            gridController.clearAdapter();
        }
        gridController = null;

        if (listController != null){
            listController.clearAdapter();
        }
        listController = null;

        fileLoader = null;
        activity = null;
        infoTask = null;
        if (infoDialog != null){
            infoDialog.release();
        }
        infoDialog = null;
    }
}

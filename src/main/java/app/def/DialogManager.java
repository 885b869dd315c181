/*
 * Manages the app's dialogs and the screen state shared through static fields, caching each dialog
 * in a map keyed by an integer code. showDialog looks up a cached dialog or creates one on first
 * use: 100 is a transparent dialog, 101 is a progress dialog, and every message code shares one
 * MessageDialog stored under 102. setDialogMessage then fills in that dialog's text from the code.
 * context must be set before showDialog, and reset empties the cache and drops the view and
 * context references.
 */
package app.def;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import iu.bulldozer.R;

import java.util.HashMap;

public class DialogManager implements Marker {
	protected static TextView titleView = null;
	protected static int pendingCode = 0;
	public static String filePath = "";
	public static String currentPath = "";
	public static int listMode = 0;
	protected static String tempPath = "";
	public static int mode = 0;
	public static int option = 0;
	/**
	 * Raw map from autoboxed Integer codes to Dialog instances, so lookups by int rely on boxing
	 * to equal keys.
	 */
	protected static HashMap dialogs = new HashMap();
	public static Context context = null;
	public static ViewFlipper flipper = null;
	public static LinearLayout buttonBar = null;
	protected static Button actionButton = null;
	public static Button leftButton = null;
	public static Button rightButton = null;
	protected static String message = "";
	public static boolean resultPending = false;

	/**
	 * Each listed code reads a string resource through context and casts target to MessageDialog.
	 * Any other code, such as 101 or 100, leaves the dialog unchanged.
	 */
	protected void setDialogMessage(int type, Dialog target) {
		switch (type) {
		case 0: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.notSdCard).toString());
			break;
		}
		case 1: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.notExSdCard).toString());
			break;
		}
		case 23: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.notUseHidden).toString());
			break;
		}
		case 24: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.notUseType).toString());
			break;
		}
		case 9: {
			((MessageDialog) target)
					.setMessageText(context.getResources()
							.getText(R.string.errDeleteFile)
							.toString());
			break;
		}
		case 8: {
			((MessageDialog) target)
					.setMessageText(context.getResources()
							.getText(R.string.susessDelete)
							.toString());
			break;
		}
		case 3: {
			((MessageDialog) target)
					.setMessageText(context.getResources()
							.getText(R.string.hightFolder)
							.toString());
			break;
		}
		case 2: {
			((MessageDialog) target)
					.setMessageText(context.getResources()
							.getText(R.string.notSelectFile)
							.toString());
			break;
		}
		case 26: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.canReadFile).toString());
			break;
		}
		case 6: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.CpFileComplelete)
					.toString());
			break;
		}
		case 7: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.FailCopy).toString());
			break;
		}
		case 13: {
			((MessageDialog) target)
					.setMessageText(context.getResources()
							.getText(R.string.errSelectFileMsg)
							.toString());
			break;
		}
		case 40: {
			((MessageDialog) target).setMessageText(context.getResources()
					.getText(R.string.notPermission).toString());
			break;
		}
		}
	}

	/**
	 * Returns false only when nothing is cached under type and the code has no case. For example,
	 * showDialog(7) finds nothing under 7, reuses or creates the dialog under 102, and sets the
	 * FailCopy text.
	 */
	public boolean showDialog(int type) {
		Dialog target = (Dialog) dialogs.get(type);
		if (target == null) {
			switch (type) {
			case 100: {
				target = new TransparentDialog(context);
				// A transparent background, so only the dialog's content shows.
				target.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				target.show();
				dialogs.put(100, target);
				break;
			}
			case 101: {
				target = new ProgressDialog(context);
				target.show();
				dialogs.put(101, target);
				setDialogMessage(type, target);
				break;
			}
			// All message codes share one dialog stored under key 102
			case 0:
			case 40:
			case 26:
			case 24:
			case 23:
			case 13:
			case 9:
			case 8:
			case 7:
			case 6:
			case 3:
			case 2:
			case 1: {
				Dialog msgDialog = (Dialog) dialogs.get(102);
				// On first use the dialog is shown before its text is set. Once cached, the text
				// is set first and then the dialog is shown.
				if (msgDialog == null) {
					msgDialog = new MessageDialog(context);
					msgDialog.show();
					dialogs.put(102, msgDialog);
					setDialogMessage(type, msgDialog);
				} else {
					setDialogMessage(type, msgDialog);
					msgDialog.show();
				}
				break;
			}
			default:
				return false;
			}
		} else {
			// A cache hit skips creation. For 100 and 101 setDialogMessage changes nothing.
			setDialogMessage(type, target);
			target.show();
		}
		return true;
	}

	/**
	 * Message dialogs live under key 102, so they are dismissed through that code rather than
	 * their message code.
	 */
	public void dismissDialog(int type) {
		Dialog target = (Dialog) dialogs.get(type);
		if (target != null) {
			target.dismiss();
		}
	}

	/**
	 * The cached dialogs are removed from the map without being dismissed. Fields such as
	 * filePath, mode and option keep their values.
	 */
	public void reset() {
		if (dialogs != null) {
			dialogs.clear();
		}
		titleView = null;
		context = null;
		buttonBar = null;
		leftButton = null;
		rightButton = null;
	}
}

/*
 * Sends an empty message to the task's handler when run.
 */
package iu.files;

class FolderSizeDoneNotifier implements Runnable
{
	final FolderSizeTask task;

	FolderSizeDoneNotifier(FolderSizeTask otask)
	{
		task = otask;
	}

	public void run()
	{
		task.handler.obtainMessage().sendToTarget();
	}
}

/*
 * Sends an empty message to the task's handler when run.
 */
package iu.files;

class FolderSizeProgressNotifier implements Runnable
{
	final FolderSizeTask task;

	FolderSizeProgressNotifier(FolderSizeTask otask)
	{
		task = otask;
	}

	public void run()
	{
		task.handler.obtainMessage().sendToTarget();
	}
}

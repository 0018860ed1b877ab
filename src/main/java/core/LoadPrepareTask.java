package core;

/** Runs a LoadPreparer on AdConfig.executor. */
public class LoadPrepareTask implements Runnable {
    public final LoadPreparer preparer;

    public LoadPrepareTask(LoadPreparer preparer) {
        this.preparer = preparer;
    }

    @Override
    public void run() {
        preparer.prepare();
    }
}

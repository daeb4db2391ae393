package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs queued items one at a time on a WorkerTask and reports each result through the callback;
 * running is the guard that keeps a second worker from starting.
 */
public abstract class QueuedTask{

    public interface ResultCallback {
        void onError(String message, int code);
        void onSuccess(int code, Object data, boolean resetList);
    }

    public interface QueueListener {
        void onStart();
        void onFinish();
    }



    List<QueueItem> queue = new ArrayList<>();
    boolean running = false;

    protected ResultCallback callback;
    protected QueueListener listener;
    QueueItem current;



    public QueuedTask(QueueListener queueListener, ResultCallback callback) {
        this.callback = callback;
        this.listener = queueListener;
    }



    /**
     * Called from enqueue and again after each worker finishes, so it is the single place a new
     * worker is started.
     */
    private void processQueue() {

        // onFinish fires when the queue is found empty, which is the final pass after the last
        // item, so it marks the queue drained.
        if(queue.isEmpty() && listener != null){
            listener.onFinish();
        }


        // Keep running only if not running and queue not empty
        if(this.running || this.queue.isEmpty()){
            return;
        }

        // Set before any worker exists so that a nested enqueue only appends and does not start a
        // second worker.
        this.running = true;

        // While the first item can be merged with the next one, drop the first item
        while(this.queue.size() > 1 && this.queue.get(0).canMerge(this.queue.get(1))){
            this.queue.remove(0);
        }


        // Pull the first item from the queue and run the worker task
        current = this.queue.get(0);
        this.queue.remove(0);

        new WorkerTask();
    }




    /**
     * Appends an item and tries to start it; if a worker is busy, the item waits until that
     * worker's onPostExecute processes the queue again.
     */
    protected void enqueue(QueueItem item){

        // If the queue was empty and job wasn't already running, send a start event
        if(!this.running && this.queue.isEmpty() && listener != null){
            listener.onStart();
        }

        // Append the item to the queue
        this.queue.add(item);

        this.processQueue();
    }






    public abstract static class QueueItem {
        public int code = 0;
        public String getCode(){ return String.valueOf(code); }
        public abstract boolean canMerge(QueueItem item);
    }



    private class WorkerTask extends AsyncTask{

        Object result = new Object();
        boolean failed = false;
        int errorCode = 0;
        String errorMessage = "";

        @Override
        protected void doInBackground() {
            try{
                // Runs on the background side of the task; current is not replaced until running
                // is cleared, so it still refers to this worker's item.
                this.result = execute(current);
            }
            catch(ApiException error){
                this.errorCode = error.code;
                this.errorMessage = error.getMessage();
                this.failed = true;
                error.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
                this.errorMessage = e.getMessage();
                this.failed = true;
            }
        }


        @Override
        public void onPostExecute() {

            // Pass result to the ResultsCallback
            if(this.errorMessage == null){
                this.errorMessage = "";
            }

            try{
                if(this.failed){
                    callback.onError(this.errorMessage, this.errorCode);
                }
                else{
                    // The third argument is true only for item codes 0 and 1.
                    callback.onSuccess(current.code, this.result, current.code == 0 || current.code == 1);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }


            // Cleared before processQueue, otherwise it would return early and the remaining
            // items would never run.
            running = false;
            processQueue();
        }
    }

    public abstract Object execute(QueueItem item) throws IOException, InterruptedException;
}

/*
 * Handles the result of an error-log POST. Success clears the shared static failure count. Failure
 * re-sends the same error with the next count until MAX_LOG_COUNT is reached.
 */
package m.client.push.library.service;

class ErrorLogCallback extends LogNetworkManagerCallback {
    final LogNetworkManager manager;
    final String error;

    ErrorLogCallback(LogNetworkManager m, String error) {
        manager = m;
        this.error = error;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            LogNetworkManager.error_count = 0;
        }
        else {
            // With MAX_LOG_COUNT 2, one report is posted at most three times, with counts 0, 1 and
            // 2. The third failure finds 2 not below 2 and resets the count to 0.
            if (LogNetworkManager.error_count < manager.MAX_LOG_COUNT) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogNetworkManager.error_count ++;
                manager.sendErrorLog(error, LogNetworkManager.error_count);
            }
            else {
                LogNetworkManager.error_count = 0;
            }
        }
    }

    @Override
    public void onResultObject(String response) {

    }
}

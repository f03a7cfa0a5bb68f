package cn.smssdk;

/**
 * Stand-in for the MobTech SMSSDK (cn.smssdk), which no registry serves: receives the results of
 * SMSSDK requests.
 */
public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE, or 0 on failure with a Throwable as data
     */
    public void afterEvent(int event, int result, Object data) {
    }
}

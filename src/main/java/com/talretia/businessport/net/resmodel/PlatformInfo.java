/*
 * Maps the help-center reply, which has no desc field. The HTML text is read as
 * getResult().getContext(), and result may be null.
 */
package com.talretia.businessport.net.resmodel;

/**
 * copyWriter_getHelpCenterByApp: {status, result:{context}}, context is HTML.
 */
public class PlatformInfo {
    private int status;
    private Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String context;

        public String getContext() {
            return context;
        }
    }
}

/*
 * Maps the upload reply. The stored file's URL sits two levels down and is read as
 * getResultMap().getMessage(). resultMap may be null when the reply omits it.
 */
package com.talretia.businessport.net.resmodel;

/**
 * fileuplaod.up: {status, desc, resultMap:{message}}, message is the stored file's URL.
 */
public class FileUpload {
    private int status;
    private String desc;
    private ResultMap resultMap;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public ResultMap getResultMap() {
        return resultMap;
    }

    public static class ResultMap {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}

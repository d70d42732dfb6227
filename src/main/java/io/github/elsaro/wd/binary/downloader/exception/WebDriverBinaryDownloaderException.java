/*
 * Unchecked exception, so methods that throw it need no throws clause; it wraps either a cause or
 * a message.
 */
package io.github.elsaro.wd.binary.downloader.exception;

public class WebDriverBinaryDownloaderException extends RuntimeException{

    public WebDriverBinaryDownloaderException(Throwable e){
        super(e);
    }

    public WebDriverBinaryDownloaderException(String message){
        super(message);
    }

}

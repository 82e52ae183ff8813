/*
 * Unchecked exception the Flickr classes throw when a Flickr call fails, with the library's
 * exception kept as its cause.
 */
package com.bridevik.imagegalleries.flickr;

public class FlickrCommunicationException extends RuntimeException{

    public FlickrCommunicationException(){
    }

    public FlickrCommunicationException(Throwable e){
        super(e);
    }

    public FlickrCommunicationException(String message, Throwable e) {
        super(message, e);
    }
}

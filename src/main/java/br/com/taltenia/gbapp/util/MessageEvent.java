package br.com.taltenia.gbapp.util;

/**
 * EventBus event posted when the device enters the student's school geofence.
 */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}

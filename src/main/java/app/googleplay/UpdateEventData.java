package app.googleplay;

/**
 * The payload of a "GooglePlayCore_customMethod" event with an empty type.
 */
public class UpdateEventData {
}

package app.launch;

public class PendingEvent {
	public long timestamp;
	public String message;

	public void setTimestamp(long time) {
		timestamp = time;
	}

	public void setMessage(String text) {
		message = text;
	}

	public String getMessage() {
		return message;
	}

	public long getTimestamp() {
		return timestamp;
	}
}

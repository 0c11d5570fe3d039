package app.launch;

public class Envelope {
	public int code;
	public Object[] args;

	public Envelope(int code, Object... args) {
		this.code = code;
		this.args = args;
	}

	public int getCode() {
		return code;
	}

	public Object[] getArgs() {
		return args;
	}
}

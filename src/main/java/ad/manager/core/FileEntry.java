/*
 * Holds a timestamp, an offset and either a length or a name for one entry; each of the four
 * constructors sets a subset of these fields, and plain getters read them back.
 */
package ad.manager.core;

public class FileEntry {
	public long timestamp;
	public int offset;
	public int length;
	public String name;
	
	
	public FileEntry(long timestamp, int offset, int length, int md5) {
		this.timestamp = timestamp;
		this.offset = offset;
		this.length = length;
	}
	
	public FileEntry(long timestamp, int offset, int length, long md5) {
		this.timestamp = timestamp;
		this.offset = offset;
		this.length = length;
	}
	
	public FileEntry(long timestamp, int offset, int length, String md5) {
		this.timestamp = timestamp;
		this.offset = offset;
		this.length = length;
	}
	
	/**
	 * This form sets the name and leaves length at 0, while the other three set length and leave
	 * name null.
	 */
	public FileEntry(long timestamp, int offset, String name) {
		this.timestamp = timestamp;
		this.offset = offset;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}

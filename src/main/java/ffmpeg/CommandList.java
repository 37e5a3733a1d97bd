package ffmpeg;

import java.util.ArrayList;

/**
 * The arguments of one ffmpeg command, in order (without the leading "ffmpeg").
 */
public class CommandList extends ArrayList<String> {
}

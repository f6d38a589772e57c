package core;

import java.util.Map;

/**
 * A command a page runs through the JS bridge, as {@code dmm.executeCommand(command, json)}.
 */
public interface JsCommand {

    /**
     * @param command   command name
     * @param arguments the JSON object the page sent, parsed
     */
    void run(String command, Map<String, Object> arguments);
}

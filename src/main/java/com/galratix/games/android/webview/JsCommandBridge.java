/*
 * Receives commands from page JavaScript through executeCommand and logs the command name and raw
 * JSON. It then runs the JsCommand registered under that name, passing the JSON parsed into a Map
 * whose numbers are Doubles. Names with no registered command are logged and ignored.
 */
package com.galratix.games.android.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import core.JsCommand;

import log.Console;

public class JsCommandBridge {

    private static final Gson gson = new Gson();

    private Map<String, JsCommand> commands = new HashMap<String, JsCommand>();

    Map<String, JsCommand> getCommands() {
        return commands;
    }

    @JavascriptInterface
    public void executeCommand(String command, String json) {
        JsCommand jsCommand = commands.get(command);

        Console.out().println("Javascript Command: " + command);
        Console.out().println("Javascript json: " + json);

        if (jsCommand != null) {
            Map<String, Object> arguments = gson.fromJson(json, Map.class);
            jsCommand.run(command, arguments);
        }
    }
}

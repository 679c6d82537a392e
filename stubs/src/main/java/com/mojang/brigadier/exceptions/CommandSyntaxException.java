// Stand-in for Brigadier's CommandSyntaxException: a command that cannot run, with the line the source is sent.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}

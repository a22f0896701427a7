/*
 * Four ordered broadcast-setup progress messages, each text ending in a newline.
 */
package com.bridalio.enums

enum class StreamSetupMessage(val message: String) {
    Stage1("Creating broadcast\n"),
    Stage2("Setting up broadcast\n"),
    Stage3("Generating viewer list\n"),
    Stage4("Preparing broadcast for access\n")
}

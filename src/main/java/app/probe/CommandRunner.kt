package app.probe

/** Runs a command and gives its output, trimmed; null when it printed nothing. */
object CommandRunner {
    class CommandException(message: String) : Exception(message)

    @JvmStatic
    fun execute(vararg command: String): String? {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().use { it.readText() }.trim()
        try {
            process.waitFor()
        } catch (e: InterruptedException) {
            throw CommandException("interrupted: " + command.joinToString(" "))
        }
        return output.ifEmpty { null }
    }
}

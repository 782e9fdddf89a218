package app.download.impl;

import monitor.Monitor;

/** Monitor used when the host sets none: writes the failure to the log (see Monitor). */
public class DefaultMonitor extends Monitor {
}

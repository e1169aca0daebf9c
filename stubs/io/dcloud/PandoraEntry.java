// Stand-in: the web-app runtime's launcher activity. The runtime is a host program that no
// registry here serves; this plain Activity only lets the manifest's launcher start. It runs no app pages.
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {}

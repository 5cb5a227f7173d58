// Stand-in for the Flutter engine's FlutterApplication, which no registry here serves: a plain Application.
package io.flutter.app

import android.app.Application

open class FlutterApplication : Application()

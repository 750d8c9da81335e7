/*
 * Configures the toolbar, assigns shared static settings in the messaging library, then calls the
 * template's initialization.
 */
package hima.app.alpaga.thaihima

import android.os.Bundle

import hima.app.alpaga.messaging.MainActivityTemplate
import hima.app.alpaga.messaging.data.Preferences
import hima.app.alpaga.messaging.fake.FakeTools
import hima.app.alpaga.messaging.link2app.Link2App
import hima.app.alpaga.thaihima.firebase.FirebaseTool

import org.apache.commons.lang3.ArrayUtils

class MainActivity : MainActivityTemplate() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar.setTitle(R.string.app_name)
        setSupportActionBar(toolbar)
        setTitle(R.string.app_name)

        Preferences.APPBASENAME = "thai"

        Preferences.DISPLAY_INTER = true
        Preferences.DISPLAY_RECOMP = true

        // ArrayUtils.addAll returns a new array of the existing bodies followed by these seven
        // strings, stored back into the field.
        FakeTools.bodies = ArrayUtils.addAll(FakeTools.bodies, "タイに行きたい！", "タイ語は話せないが、よろしく", "I want thai friends", "タイの友達が欲しいです！", "สวัสดี ครับ", "นอนเล่นงับบย", "สวัสดีครับ ยินดีที่ได้รู้จัก")


        Link2App.notification = FirebaseTool()


        // Runs last, after every static setting above is assigned.
        appInit()
    }
}

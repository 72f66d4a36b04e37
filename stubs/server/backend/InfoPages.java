// Part of the stand-in for the app's backend server (see Backend.java): the support pages' texts.
package backend;

import java.util.Collections;
import java.util.function.Function;

class InfoPages {
    static void register(Backend backend) {
        backend.routeAuth("support/about_us", call -> page(pages -> pages.aboutUs));
        backend.routeAuth("support/contact_us", call -> page(pages -> pages.contactUs));
        backend.routeAuth("support/help", call -> page(pages -> pages.help));
    }

    /** {"data": text} with the page's text from the state. */
    static Reply page(Function<State.SupportPages, String> text) {
        State state = Backend.state();
        synchronized (state) {
            return Reply.ok(Collections.singletonMap("data", text.apply(state.supportPages)));
        }
    }
}

/*
 * Keeps one shared Router that getInstance creates on its first call. handle casts its argument to
 * Payload, so a non-Payload throws ClassCastException.
 */
package router;

import api.listener.event.AdEventListener;

public class Router {
    public static Router instance;

    public static Router getInstance() {
        if(instance == null){
            synchronized (Router.class){
                instance = new Router();
            }
        }
       return instance;
    }


    public void handle(AdEventListener action){
        Payload router = (Payload) action;
    }

}

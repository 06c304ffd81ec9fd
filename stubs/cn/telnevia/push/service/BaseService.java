/*
 * Stand-in for the push SDK's base service (cn.telnevia.push.service), which no registry serves.
 * A plain Service: it adds nothing.
 */
package cn.telnevia.push.service;

import android.app.Service;

public abstract class BaseService extends Service {
}

/*
 * Empty IProvider implementation marked @ServiceImpl; it declares no members.
 */
package service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.api.service.IProvider;

@ServiceImpl
public class Provider implements IProvider {
}

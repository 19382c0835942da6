/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.userscope.dao.impl;

import com.ixmevia.interactions.userscope.dao.IUserScopeDao;

/** Keeps user scopes in memory only. */
public class MemoryUserScopeDao implements IUserScopeDao {
}

package com.ixmevia.web.ui.vaadin.controller;

import com.ixmevia.interactions.composer.IElement;
import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.web.ui.vaadin.engine.IVaadinEngine;

import java.util.Collections;
import java.util.List;

/**
 * Linked Vaadin controller factory.
 *
 */
public final class LinkedVaadinControllerFactory implements IVaadinControllerFactory {

	/**
	 * Consulted after otherFactories and before defaultFactory; set only by the single-factory
	 * createFor.
	 */
	private final IVaadinControllerFactory otherFactory;
	/**
	 * Never null: the single-factory path passes an empty list.
	 */
	private final List<IVaadinControllerFactory> otherFactories;
	private final IVaadinControllerFactory defaultFactory;

	/**
	 * Creates a {@link IVaadinControllerFactory} chain which involves other factories.
	 * The factory chain check first given other {@link IVaadinControllerFactory} and when no {@link IController} is found
	 * chain try with default which should un any case has to return non-null controller.
	 *
	 * @param otherFactory Other controller factory which shall be executed first or null.
	 * @param defaultFactory Default controller factory which will be executed when no from previous factories returned controller.
	 *
	 * @return Factory chain or the default factory when no additional factory is given.
	 */
	public static IVaadinControllerFactory createFor(IVaadinControllerFactory otherFactory, IVaadinControllerFactory defaultFactory) {

		// The default factory ends the chain, so without it a lookup could end with no controller.
		if (defaultFactory == null) {
			throw new InvalidArgumentException("Default vaadin controller factory is mandatory.");
		}

		// A chain is only built when there is something to put in front of the default.
		if (otherFactory == null) {
			return defaultFactory;
		} else {
			return new LinkedVaadinControllerFactory(Collections.<IVaadinControllerFactory>emptyList(), otherFactory, defaultFactory);
		}
	}

	/**
	 * This method behaves the same way as {@link #createFor(IVaadinControllerFactory, IVaadinControllerFactory)} only multiple additional
	 * framework controller factories can be registered.
	 *
	 * @param otherFactories A list of other controller factories which shall be often executed in given order
	 *                      until some of them returned {@link IController} which isn't null or the default one is reached.
	 * @param defaultFactory Default controller factory which will be executed when no from previous factories returned controller.
	 *
	 * @return Factory chain or the default factory when no additional factory is given.
	 */
	public static IVaadinControllerFactory createFor(List<IVaadinControllerFactory> otherFactories, IVaadinControllerFactory defaultFactory) {

		if (defaultFactory == null) {
			throw new InvalidArgumentException("Default vaadin controller factory is mandatory.");
		}

		// A null or empty list also returns the default factory directly, without wrapping it.
		if (otherFactories == null || otherFactories.size() == 0) {
			return defaultFactory;
		}

		// The list is stored as given and not copied, so changes the caller makes to it later
		// affect this chain.
		return new LinkedVaadinControllerFactory(otherFactories, null, defaultFactory);
	}

	private LinkedVaadinControllerFactory(List<IVaadinControllerFactory> otherFactories, IVaadinControllerFactory otherFactory, IVaadinControllerFactory defaultFactory) {

		this.otherFactories = otherFactories;
		this.otherFactory = otherFactory;
		this.defaultFactory = defaultFactory;
	}

	/**
	 * The first non-null controller wins: list entries in order, then otherFactory, then the
	 * default. The default's result is returned even when it is null.
	 */
	@Override
	public IController getController(IVaadinEngine engine, IElement element) {

		for (IVaadinControllerFactory factory : this.otherFactories) {

			IController controller = factory.getController(engine, element);

			if (controller != null) {
				return controller;
			}
		}

		if (this.otherFactory != null) {

			IController controller = this.otherFactory.getController(engine, element);

			if (controller != null) {
				return controller;
			}
		}

		return this.defaultFactory.getController(engine, element);
	}
}

package com.ixmevia.web.context;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;

public class IxmeviaXmlApplicationContext extends ClassPathXmlApplicationContext {

  public IxmeviaXmlApplicationContext(String... configLocations) throws BeansException {
    super(configLocations);
  }


  public IxmeviaXmlApplicationContext(String configLocation) throws BeansException {
    super(configLocation);
  }


  public IxmeviaXmlApplicationContext() {
    super();
  }


  @Override
  public Resource getResource(String location) {
    // Every resource lookup first maps "ixmevia:" locations to file: or classpath: ones.
    return super.getResource(IxmeviaSpringUtil.checkIxmeviaResource(location));
  }

  protected void initBeanDefinitionReader(XmlBeanDefinitionReader beanDefinitionReader) {
     // Imports inside XML files also get "ixmevia:" handling through this reader.
     beanDefinitionReader.setDocumentReaderClass(IxmeviaBeanDefinitionDocumentReader.class);
  } 

}

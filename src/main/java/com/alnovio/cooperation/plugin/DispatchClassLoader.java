/*
 * Before Android N: the app's class loader that also finds classes in the loaded plugins. The
 * plugins' loaders have this one as parent, so a lookup that comes back through them stops here.
 */
package com.alnovio.cooperation.plugin;

class DispatchClassLoader extends ClassLoader
{
    private static final ThreadLocal<Boolean> dispatching = new ThreadLocal<>();

    DispatchClassLoader(ClassLoader parent)
    {
        super(parent);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        if (dispatching.get() == null)
        {
            dispatching.set(true);
            try
            {
                for (Plugin plugin : PluginManager.getInstance().getPlugins().values())
                {
                    try
                    {
                        return plugin.getClassLoader().loadClass(name);
                    }
                    catch (ClassNotFoundException e)
                    {
                        // not in this plugin
                    }
                }
            }
            finally
            {
                dispatching.remove();
            }
        }
        throw new ClassNotFoundException(name);
    }
}

/*
 * Resolves and invokes public methods by reflection for ICallable objects, picking an overload
 * from the runtime classes of the argument values. findMethod first consults lookupCache, keyed by
 * MethodCacheKey. On a miss, findMatchingMethod scans the class's public methods (cached per class
 * in methodsCache), rejects overload sets that checkAmbiguity finds ambiguous, and returns the
 * first candidate whose parameters accept the arguments. Failed lookups are cached as
 * sentinelMethod, so a repeated miss skips the scan. invokeMethod rethrows unchecked failures
 * unchanged and wraps checked ones, and the two nested exceptions build their messages from the
 * call details and the callable's id.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.CheckedExceptionTunnel;
import com.solvozo.base.shared.ICallable;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Utility methods that provide help for using Java's reflection mechanism.
 * </p>
 */
public final class ReflectionUtilities {

    /**
     * Placeholder stored in lookupCache for "no matching method", because ConcurrentHashMap
     * accepts no null values; findMethod maps it back to null before returning.
     */
    private static final Method sentinelMethod;
    /**
     * Per-class result of Class.getMethods(), filled lazily by getCachedMethods.
     */
    private static final Map<Class<?>, Method[]> methodsCache = new ConcurrentHashMap<>();
    /**
     * Lookup results keyed by class, method name and argument runtime classes, including the
     * sentinel for misses.
     */
    private static final Map<MethodCacheKey, Method> lookupCache = new ConcurrentHashMap<>();
    
    static {
        String nullMethodName = decodeString("");
        try {
            // getMethod finds only public methods, so nullMethod must stay public for class
            // initialization to succeed; any failure is wrapped in CheckedExceptionTunnel and
            // aborts loading of the class.
            sentinelMethod = NullMethodHolder.class.getMethod(nullMethodName);
        } catch (Exception e) {
            throw new CheckedExceptionTunnel(e);
        }    
    }
    
    /**
     * An unchecked exception, that is thrown if a method is invoked on an {@link ICallable} and an exception occurs during invocation.
     */
    public static final class InvocationFailureStateException extends IllegalStateException {

        /**
         * Message fragments built by decodePart when the class loads; buildMessage picks them by
         * index, not in array order.
         */
        private static final String messageParts[] = {
          decodePart(""),
          decodePart(""),
          decodePart(""),
          decodePart(""),
          decodePart(""),
          decodePart(""),
          decodePart(""),
          decodePart(""),
        };

        /**
         * The original failure is kept as the cause so its stack trace survives the wrapping.
         */
        InvocationFailureStateException(ICallable callable, Method method, Object logicObject, Object arguments[], Throwable cause) {
            super(buildMessage(callable, method, logicObject, arguments), cause);
        }

        /**
         * Assembles method, argument values, argument runtime classes and the logic object, then
         * optional logic-object type details, then the callable's id.
         */
        private static String buildMessage(ICallable callable, Method method, Object logicObject, Object arguments[]) {
            StringBuilder sb = new StringBuilder(messageParts[6]).append(method.toString()).append(messageParts[0]).append(Arrays.asList(arguments)).append(messageParts[1])
                .append(getArgumentTypes(arguments)).append(messageParts[7]).append(logicObject);
            String logicObjectType = messageParts[2];
            // When AssertUtilities.controlFlag is false, fragment 2 is appended here and the
            // variable is reused for a class fragment, which is empty for a null logic object.
            if (!AssertUtilities.controlFlag) {
                sb.append(logicObjectType);
                if (logicObject != null) {
                    logicObjectType = new StringBuilder(messageParts[3]).append(logicObject.getClass()).append(messageParts[4]).toString();
                } else {
                    logicObjectType = "";
                }
            }
            sb.append(logicObjectType).append(messageParts[5]).append(callable.getId());
            return sb.toString();
        }

        /**
         * Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
         * position 7 uses the key of case 2, and the result is interned.
         */
        private static String decodePart(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    /**
     * An unchecked exception, that is thrown if a method with given name and argument list cannot be found by an {@link ICallable} object.
     */
    public static final class MethodNotFoundStateException extends IllegalStateException {

        /**
         * Message fragments built by this class's own decodePart; buildMessage uses them out of
         * array order.
         */
        private static final String messageParts[] = {
            decodePart(""),
            decodePart(""),
            decodePart(""),
            decodePart(""),
            decodePart(""),
        };

        /**
         * No cause is attached, since a failed lookup has no underlying exception.
         */
        MethodNotFoundStateException(ICallable callable, Class lookupClass, String methodName, Object arguments[]) {
            super(buildMessage(callable, lookupClass, methodName, arguments));
        }

        /**
         * Produces method name, argument values, argument runtime classes, lookup class name and
         * callable id, joined by the fragments.
         */
        private static String buildMessage(ICallable callable, Class lookupClass, String methodName, Object arguments[]) {
            return new StringBuilder(messageParts[4]).append(methodName).append(messageParts[1]).append(Arrays.asList(arguments)).append(messageParts[2])
                .append(getArgumentTypes(arguments)).append(messageParts[0])
                .append(lookupClass.getName()).append(messageParts[3]).append(callable.getId()).toString();
        }

        /**
         * Same position-modulo-5 XOR scheme as in InvocationFailureStateException, with a
         * different key set.
         */
        private static String decodePart(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
    
    /**
     * Exists only so the static initializer can obtain a Method object to use as the sentinel.
     */
    private static final class NullMethodHolder {
        NullMethodHolder() {
        }

        @SuppressWarnings("unused")
        public void nullMethod() {		
        }
    }

    /**
     * A cache key for method signatures, consisting of the logic class, the name of the method
     * and the argument types.
     */
    private static class MethodCacheKey implements Serializable {
        
        /**
         * The class the lookup ran against; equals compares it by identity.
         */
        private final Class declaringClass;
        private final String name;
        /**
         * Runtime classes of the arguments, with null where an argument was null.
         */
        private final Class parameterTypes[];        
        /**
         * Cached hash, where 0 means not yet computed; threads racing here compute and store the
         * same value.
         */
        private int hash;
        
        /**
         * Keys on argument classes rather than values, so calls with different values of the same
         * types share one cached result.
         */
        MethodCacheKey(Class declaringClass, String name, Object arguments[]) {
            this.declaringClass = declaringClass;
            this.name = name;
            parameterTypes = toClassArray(arguments);
        }
        
        /**
         * Standard 17/37 accumulation over class, name and each parameter type, with null types
         * contributing 0.
         */
        private int computeHash() {
             int hashCode = 17;
             hashCode = 37*hashCode + this.declaringClass.hashCode();
             hashCode = 37*hashCode + this.name.hashCode(); 
             int i = 0;
             while (i < this.parameterTypes.length) {
                 hashCode = 37*hashCode + (this.parameterTypes[i] == null ? 0 : this.parameterTypes[i].hashCode());
                 i++;
             }
             return hashCode;
         }
        
        /**
         * Keys are equal when they have the same class instance and name and element-wise equal
         * parameter arrays, where null only equals null.
         */
        @Override
        public boolean equals(Object o) {
      	  boolean flag = AssertUtilities.controlFlag;
            if(flag || this == o) {
               return true;
            }
            if(flag || o instanceof MethodCacheKey) {
               MethodCacheKey k = (MethodCacheKey) o;
               if(flag || this.declaringClass == k.declaringClass) {
                   if(flag || this.name.equals(k.name)) {
                       if(flag || Arrays.equals(this.parameterTypes, k.parameterTypes)) {
                           return true;
                       }
                   }
               }
            }
            return false;
        }
            
         @Override
         public int hashCode() {
             if (this.hash == 0) {
                 this.hash = computeHash();
             }
             return this.hash;
         }

        // Classes of the given arguments, null for null arguments
        private static Class[] toClassArray(Object arguments[]) {
            Class[] types = new Class[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                types[i] = arguments[i] == null ? null : arguments[i].getClass();
            }
            return types;
        }
    }
    
    private ReflectionUtilities() {
    }
    
    /**
     * Calls the method and reports failures so that callers see the target's own unchecked
     * exceptions directly.
     */
    public static Object invokeMethod(ICallable callable, Method method, Object logicObject, Object[] args) {
  	  boolean flag = AssertUtilities.controlFlag;
        try {
            return method.invoke(logicObject, args);
        } catch (InvocationTargetException e) {
            // The reflective wrapper is unwrapped so RuntimeExceptions and Errors thrown by the
            // target propagate with their original type.
            Throwable targetException = e.getTargetException();
            if((!flag && targetException instanceof RuntimeException)) {
                throw (RuntimeException)targetException;
            }
            if(flag || targetException instanceof Error) {
                    throw (Error)targetException;
            }
            // Checked exceptions from the target cannot be rethrown as they are, so they become an
            // InvocationFailureStateException carrying the call details.
            throw createExceptionForInvocationFailure(callable, method, logicObject, args, targetException);                
        } catch (Exception err) {
            throw createExceptionForInvocationFailure(callable, method, logicObject, args, err);
        }
    }
    
    /**
     * Returns the cached or newly found method, or null when none matches; an ambiguous overload
     * set throws IllegalStateException from findMatchingMethod and nothing is cached.
     */
    public static Method findMethod(Class cls, String name, Object arguments[]) {
  	  boolean flag = AssertUtilities.controlFlag;
        MethodCacheKey key = new MethodCacheKey(cls, name, arguments);
        Method method = lookupCache.get(key);
        if(!flag) {
               if(method!=null) {
                   // A cached sentinel means an earlier lookup found no method, so null is
                   // returned without rescanning.
                   return sentinelMethod.equals(method) ? null : method;
               }
               method = findMatchingMethod(cls, name, arguments);
        }
        Method value = method;
        if(!flag) {
            // Null cannot be stored in a ConcurrentHashMap, so a miss is recorded as the sentinel.
            if(method==null) { 
        	value = sentinelMethod;
            }
        }
        lookupCache.put(key, value);
        return method;
    }
    
    /**
     * Candidates are public methods, inherited ones included, that have the requested name and
     * exactly as many parameters as there are arguments.
     */
    private static Method findMatchingMethod(Class cls, String name, Object arguments[]) {
  	  boolean flag = AssertUtilities.controlFlag;
      Method[] methods = getCachedMethods(cls);
      List matchingMethods = new ArrayList();
      int i = 0;
      while (i < methods.length) {
          if (methods[i].getName().equals(name)) {
              if(!flag && methods[i].getParameterTypes().length == arguments.length) {
                  matchingMethods.add(methods[i]);
              }
          } 
          i++;
      }
      i = 0;
      // Ambiguity is checked at every argument position before matching, so an ambiguous set
      // throws even when the actual arguments would fit only one candidate.
      while (i < arguments.length) {
    	  checkAmbiguity(i, matchingMethods);
          i++;
      }
      Iterator mit = matchingMethods.iterator();
      while (mit.hasNext()) {
          Method method = (Method) mit.next();
          // The first candidate whose parameters accept every argument wins, in the order
          // getMethods returned them.
          if (argumentsMatch(method.getParameterTypes(), arguments)) {
              if(!flag) return method;
          }
      }
      return null;
    }
    
    /**
     * Throws when more than one candidate could accept the same kind of argument at this position.
     * Example: foo(int) and foo(Integer) both accept Integer, giving count 2; foo(int) and
     * foo(long) accept different wrappers and pass.
     */
    private static void checkAmbiguity(int argumentIndex, List possibleMethods) {
        Class[] primitives = new Class[] {
                Byte.class,
                Short.class,
                Integer.class, 
                Long.class, 
                Float.class, 
                Double.class,
                Boolean.class,
                Character.class
        };
        boolean[] primitiveCounted = new boolean[primitives.length];
        int[] matchCount = new int[primitives.length];
        int countObjectMatch = 0;

        Iterator pmIt = possibleMethods.iterator();
        while (pmIt.hasNext()) {
            Method method = (Method) pmIt.next();
            Class paramType = method.getParameterTypes()[argumentIndex];
            for (int k = 0; k < primitives.length; k++) {
                Class paramTypeWrapper = ClassUtilities.toWrapperType(paramType);
                // The parameter is boxed first, so a primitive int parameter matches only Integer,
                // while an Object parameter matches all eight wrappers.
                boolean paramTypeIsSuperClass = paramTypeWrapper.isAssignableFrom(primitives[k]);
                if (paramTypeIsSuperClass) {
                    if (!paramType.isPrimitive()) {
                        matchCount[k]++;
                    } else if (!primitiveCounted[k]) {
                        // a primitive parameter counts only once per wrapper type
                        primitiveCounted[k] = true;
                        matchCount[k]++;
                    }
                }
            }
            // Every reference parameter counts here regardless of its type, so foo(String) and
            // foo(Integer) at the same position also throw.
            if (!paramType.isPrimitive()) {
                countObjectMatch++;
            }
        }
        int k = 0;
	while (k < matchCount.length) {
	    if (matchCount[k] > 1) {
	        throw new IllegalStateException(buildAmbiguityMessage(strings[4], possibleMethods, argumentIndex));
	    }
	    k++;
	}
        if(countObjectMatch > 1) {
            throw new IllegalStateException(buildAmbiguityMessage(strings[5], possibleMethods, argumentIndex));
        }
    }
    
    /**
     * Lists the reason, the argument index and every candidate method, with a separator between
     * candidates.
     */
    private static String buildAmbiguityMessage(String reason, List possibleMethods, int argumentIndex) {
  	  boolean flag = AssertUtilities.controlFlag;
        StringBuffer sb = new StringBuffer();
        sb.append(strings[0]);
        sb.append(reason);
        sb.append(strings[3]);
        sb.append(argumentIndex);
        sb.append(strings[2]);
        int j = 0;
        while (j < possibleMethods.size()) {
            Method method = (Method) possibleMethods.get(j);
            if(!flag) { 
                if(j > 0) {
                    sb.append(strings[1]);
                }
                sb.append(method);
            }
        j++;
        }
        return sb.toString();
    }
    
    /**
     * The assertions run only when assertions are enabled; the loop stops at the first parameter
     * that rejects its argument.
     */
    private static boolean argumentsMatch(Class[] parameterTypes, Object[] arguments) {
        assert parameterTypes != null : strings[7];
        assert arguments != null : strings[8];
        assert parameterTypes.length == arguments.length : strings[6];
        int i = 0;
        while (i < parameterTypes.length) {
            boolean result = matchesParameter(parameterTypes[i], arguments[i]);
            if(result) {
                i++;
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A primitive parameter needs a non-null argument whose class is exactly the wrapper, so an
     * Integer argument does not match a long parameter. A reference parameter accepts null or any
     * assignable instance.
     */
    private static boolean matchesParameter(Class<?> parameterType, Object argument) {
        assert parameterType != null : strings[12];
        if(parameterType.isPrimitive()) {
            if(argument != null) {
                return ClassUtilities.toWrapperType(parameterType).equals(argument.getClass());
            } else {
                return false;
            }
        }
        if(argument == null) {
            return true;
        }
        return parameterType.isAssignableFrom(argument.getClass());
    }

    /**
     * Joins the prefix and the name with the name's first letter upper-cased, so prefix "get" and
     * name "value" give "getValue"; a null prefix or a name that StringUtilities.isBlank rejects
     * throws IllegalArgumentException.
     */
    public static String addPrefix(String prefix, String methodName) {
  	  boolean flag = AssertUtilities.controlFlag;
        if(!flag) {
        	if(prefix == null) {
        		throw new IllegalArgumentException(strings[9]);
        	} else {
        		if(StringUtilities.isBlank(methodName)) {
        			throw new IllegalArgumentException(new StringBuilder(strings[11]).append(methodName).append(strings[10]).toString());
        		}
        		methodName = new StringBuilder(String.valueOf(prefix)).append(Character.toUpperCase(
        				methodName.charAt(0))).append(methodName.substring(1)).toString();
        	}
        }
        return methodName;
    }

    /**
     * Factory for callers that need to throw the invocation failure themselves.
     */
    public static InvocationFailureStateException createExceptionForInvocationFailure(ICallable callable, Method method, Object logicObject, Object arguments[], Throwable err) {
        return new InvocationFailureStateException(callable, method, logicObject, arguments, err);
    }
    
    /**
     * Factory for callers that report a failed lookup, typically after findMethod returned null.
     */
    public static MethodNotFoundStateException createExceptionForMethodNotFound(ICallable callable, Class lookupClass, String methodName, Object arguments[]) {
        return new MethodNotFoundStateException(callable, lookupClass, methodName, arguments);
    }
    
    /**
     * Runtime classes of the arguments for error messages, with null entries where an argument was
     * null on the path where AssertUtilities.controlFlag is false.
     */
    private static List getArgumentTypes(Object[] args) {
  	  boolean flag = AssertUtilities.controlFlag;
        List argumentTypes = new LinkedList();
        int i = 0;
        while (i < args.length) {
            argumentTypes.add(flag ? args[i].getClass() :(args[i] == null ? null : args[i].getClass()));
            i++;
        }
        return argumentTypes;
    }
    
    /**
     * Concurrent misses for the same class may each call getMethods and store the array, and the
     * last put stays in the cache.
     */
    private static Method[] getCachedMethods(Class clazz) {
  	  boolean flag = AssertUtilities.controlFlag;
         Method[] methods = methodsCache.get(clazz);
         if(!flag) {
            if(methods == null) {
                methods = clazz.getMethods();
                methodsCache.put(clazz, methods);
            }
         }
         return methods;
     }

    /**
     * Same XOR scheme as the nested decodePart methods, with its own five keys chosen by position
     * modulo 5, and the result is interned.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


       /**
        * Text for the ambiguity messages, assertion messages and addPrefix errors, used by index;
        * static initialization runs in textual order, so this array is filled after sentinelMethod
        * is set.
        */
       private static final String[] strings = new String[]{
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    	   decodeString(""),
    };

}
